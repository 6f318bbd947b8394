/*
 * Drives the shelving screens end to end: put-away from the stock-in area, put-down to the
 * stock-out area, put-away by goods, container put-away by goods or along a route, batch
 * adjustment on a shelf, and moving goods between shelves. Each test reaches its screen through
 * the main menu tile, scans shelf and goods codes, and enters counts either in the screen's fields
 * or through the number dialog. It then checks the server calls, including the sourcetype sent
 * with each transfer, and quantities summed from the store's stock lines. The scan helper here
 * does not run the main looper, so the wait, next or idle after each scan is what lets the screen
 * react.
 */
package com.nordenia.clouderpwms.shelve;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.batchadjust.ShelfBatchQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.GoodsOutWayActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.GoodsPutWayActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist.ShowContainersActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods.ContainerShelveByGoodsActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.roadplan.ContainerRoadPlanActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.shelvebyshelf.ContainerShelveByShelfActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.GoodsShelveActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods.ShelveByGoodsActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.transfer.TransferGoodsActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShelvingTest extends AppTest {

    @Test
    public void putAwayFromTheStockInTempAreaMovesTheStock() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        click(menu, R.id.tv_put_goods_stockin);
        GoodsShelveActivity shelve = next(GoodsShelveActivity.class);

        scan(shelve, R.id.etxt_gs_code, "A-01-01");
        // The screen accepts the shelf only after the server lookup; focus moving to the goods
        // field is the sign that it has done so.
        waitFor("the shelf", () -> shelve.findViewById(R.id.edit_goods_code).hasFocus());
        for (int i = 1; i <= 3; i++) {
            scan(shelve, R.id.edit_goods_code, "6900000000017");
            // n is a fresh String on each pass because the lambda needs an effectively final
            // value; each scan of the cup raises the count by one.
            String n = "" + i;
            waitFor("scan " + n, () -> n.equals(text(shelve, R.id.edit_out_num)));
        }
        click(shelve, R.id.btn_submit);
        waitFor("the answer", () -> dialogShows(shelve, "提交成功"));

        assertEquals("1001", server.getCalls("shelf.ptype.transfer").get(0).params.get("sourcetype"));
        // S001 goes from 10 to 7 and S101 from 40 to 43, the 3 scanned cups.
        assertEquals(7, qty("S001", "SKU001"), 0);
        assertEquals(43, qty("S101", "SKU001"), 0);
    }

    @Test
    public void putAwayBatchGoodsCountedOnTheBatchPage() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        click(menu, R.id.tv_put_goods_stockin);
        GoodsShelveActivity shelve = next(GoodsShelveActivity.class);
        scan(shelve, R.id.etxt_gs_code, "A-01-02");
        waitFor("the shelf", () -> shelve.findViewById(R.id.edit_goods_code).hasFocus());
        // Milk is batch-managed, so its scan opens the batch page instead of counting.
        scan(shelve, R.id.edit_goods_code, "6900000000031");
        PTypeBatchListActivity batches = next(PTypeBatchListActivity.class);
        RecyclerView rows = batches.findViewById(R.id.recycleView);
        // The temp area holds one milk batch, 24 pieces.
        waitFor("the temp area's batches", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(rows).toString(), rowTexts(rows).containsAll(Arrays.asList("批次：B20240301", "数量24")));
        enterBatchCount(batches, rows, 0, "10");
        click(batches, R.id.tv_submit);
        assertTrue(batches.isFinishing());
        // The result is matched to the request through the intent recorded as started for a
        // result, so the shelving screen receives the 10.
        shadowOf(shelve).receiveResult(shadowOf(shelve).getNextStartedActivityForResult().intent,
                shadowOf(batches).getResultCode(), shadowOf(batches).getResultIntent());
        assertEquals("10", text(shelve, R.id.edit_out_num));

        click(shelve, R.id.btn_submit);
        waitFor("the answer", () -> dialogShows(shelve, "提交成功"));
        // 24 - 10 leaves 14 of the batch in the temp area, and 10 land on A-01-02 (S102).
        assertEquals(14, batchQty("S001", "B20240301"), 0);
        assertEquals(10, batchQty("S102", "B20240301"), 0);
    }

    @Test
    public void aPutAwayLeftAsADraftIsTakenUpAgain() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        click(menu, R.id.tv_put_goods_stockin);
        GoodsShelveActivity shelve = next(GoodsShelveActivity.class);
        scan(shelve, R.id.etxt_gs_code, "A-01-01");
        waitFor("the shelf", () -> shelve.findViewById(R.id.edit_goods_code).hasFocus());
        for (int i = 1; i <= 2; i++) {
            scan(shelve, R.id.edit_goods_code, "6900000000017");
            String n = "" + i;
            waitFor("scan " + n, () -> n.equals(text(shelve, R.id.edit_out_num)));
        }
        click(shelve, R.id.iv_header_back);
        // Backing out offers to save a draft; 存草稿 closes the screen, and the draft is stored under
        // PutInToStockInWorkingArea.
        findText(dialogRoot(shelve), "存草稿").performClick();
        assertTrue(shelve.isFinishing());
        waitFor("the draft", () -> ComHangDataSaveHelper.getHangeData(HangeTypeEnum.PutInToStockInWorkingArea) != null);

        click(menu, R.id.tv_put_goods_stockin);
        GoodsShelveActivity again = next(GoodsShelveActivity.class);
        // Opening the same entry again finds the draft and asks whether to load it.
        assertTrue(dialogShows(again, "存在草稿数据，是否加载草稿数据？"));
        findText(dialogRoot(again), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Loading restores both the shelf and the count of 2, so the submit needs no new scan.
        assertEquals("A-01-01", text(again, R.id.etxt_gs_code));
        assertEquals("2", text(again, R.id.edit_out_num));
        click(again, R.id.btn_submit);
        waitFor("the answer", () -> dialogShows(again, "提交成功"));
        // 10 - 2 = 8 in the temp area and 40 + 2 = 42 on S101.
        assertEquals(8, qty("S001", "SKU001"), 0);
        assertEquals(42, qty("S101", "SKU001"), 0);
    }

    @Test
    public void putDownFromAShelfToTheStockOutTempArea() {
        GoodsOutWayActivity menu = openTile(signIn("admin"), "下架", GoodsOutWayActivity.class);
        click(menu, R.id.tv_out_goods_stockout);
        GoodsShelveActivity shelve = next(GoodsShelveActivity.class);
        // The put-down entry opens the same screen class as put-away, with its labels switched to
        // put-down wording.
        assertEquals("可下架数", text(shelve, R.id.tv_can_putout));

        scan(shelve, R.id.etxt_gs_code, "A-01-01");
        waitFor("the shelf", () -> shelve.findViewById(R.id.edit_goods_code).hasFocus());
        // The case code fills in 12 at once; the shelf holds 40.
        scan(shelve, R.id.edit_goods_code, "6900000000024");
        waitFor("the goods", () -> "12".equals(text(shelve, R.id.edit_out_num)));
        assertTrue(text(shelve, R.id.tv_can_putout_count).startsWith("40个"));
        click(shelve, R.id.btn_submit);
        waitFor("the answer", () -> dialogShows(shelve, "提交成功"));

        assertEquals("1002", server.getCalls("shelf.ptype.transfer").get(0).params.get("sourcetype"));
        // 40 - 12 leaves 28 on A-01-01, and the stock-out area S002 gains 12.
        assertEquals(28, qty("S101", "SKU001"), 0);
        assertEquals(12, qty("S002", "SKU001"), 0);
    }

    @Test
    public void putAwayByGoodsOntoItsDefaultShelf() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        click(menu, R.id.tv_put_goods_by_goods);
        ShelveByGoodsActivity shelve = next(ShelveByGoodsActivity.class);

        scan(shelve, R.id.edit_goods_code, "6900000000017");
        // The wait covers three steps: focus on the shelf field, the default-shelf call, and the
        // 10 available in the temp area.
        waitFor("the goods' shelves", () -> shelve.findViewById(R.id.etxt_gs_code).hasFocus()
                && !server.getCalls("defaultshelf.get").isEmpty() && text(shelve, R.id.tv_qty).startsWith("10个"));
        RecyclerView shelves = shelve.findViewById(R.id.recycleView);
        // A-01-02 is listed as the cup's default pick shelf.
        assertTrue(rowTexts(shelves).toString(), rowTexts(shelves).contains("A-01-02默拣"));
        scan(shelve, R.id.etxt_gs_code, "A-01-02");
        waitFor("the count", () -> shelve.findViewById(R.id.edit_put_num).hasFocus());
        type(shelve, R.id.edit_put_num, "4");
        click(shelve, R.id.btn_submit);
        waitFor("the answer", () -> dialogShows(shelve, "上架成功！是否继续？"));

        // 10 - 4 = 6 stay in the temp area, and 4 go to S102.
        assertEquals(6, qty("S001", "SKU001"), 0);
        assertEquals(4, qty("S102", "SKU001"), 0);
    }

    @Test
    public void containerPutAwayByGoods() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        menu.findViewById(R.id.tv_container_goods).performClick(); // the hidden entry, as it would start the list
        ShowContainersActivity list = next(ShowContainersActivity.class);
        waitFor("the containers", () -> findText(list.findViewById(R.id.recycle_common), "RQ-0001") != null);
        // Searching the container's code opens its put-away screen straight away, with the code in
        // the title.
        scan(list, R.id.edit_search, "RQ-0001");
        ContainerShelveByGoodsActivity shelve = next(ContainerShelveByGoodsActivity.class);
        assertEquals("容器上架(按商品)-RQ-0001", text(shelve, R.id.tv_header_title));
        // Goods scans are made only after the container's contents have been fetched.
        waitFor("the container's goods", () -> !server.getCalls("container.detail.get").isEmpty());

        scan(shelve, R.id.edit_goods_code, "6900000000017");
        waitFor("the goods' shelves", () -> !server.getCalls("skushelfstock.get").isEmpty()
                && shelve.findViewById(R.id.etxt_gs_code).hasFocus());
        // The container holds 5 cups, and choosing the shelf fills in all 5.
        assertTrue(text(shelve, R.id.tv_qty).startsWith("5个"));
        scan(shelve, R.id.etxt_gs_code, "A-01-01");
        waitFor("the count", () -> "5".equals(text(shelve, R.id.edit_put_num)));
        click(shelve, R.id.btn_submit);
        waitFor("the screen to close", shelve::isFinishing);

        assertEquals("1040", server.getCalls("shelf.ptype.transfer").get(0).params.get("sourcetype"));
        // Container C901 is emptied, 5 - 5 = 0, and S101 goes from 40 to 45.
        assertEquals(0, qty("C901", "SKU001"), 0);
        assertEquals(45, qty("S101", "SKU001"), 0);
    }

    @Test
    public void containerPutAwayByShelfAlongTheRoute() {
        ContainerRoadPlanActivity road = routeOfTheContainer();
        RecyclerView plan = road.findViewById(R.id.recycle_common);
        // The route has one stop, A-01-02, with 5 to put away.
        assertTrue(rowTexts(plan).toString(), rowTexts(plan).containsAll(Arrays.asList("A-01-02", "应上架 5")));

        scan(road, R.id.etxt_gs_code, "A-01-02");
        ContainerShelveByShelfActivity shelve = next(ContainerShelveByShelfActivity.class);
        assertEquals("A-01-02", text(shelve, R.id.etxt_gs_code));
        scan(shelve, R.id.edit_goods_code, "6900000000017");
        // The first scan counts 1, and the count is then typed up to the container's 5.
        waitFor("the goods", () -> "1".equals(text(shelve, R.id.edit_out_num)));
        type(shelve, R.id.edit_out_num, "5");
        click(shelve, R.id.btn_submit);
        waitFor("the shelf done", shelve::isFinishing);
        // Handing back the shelf screen's result updates the route row from 应上架 5 to 已上架 5.
        shadowOf(road).receiveResult(shadowOf(road).getNextStartedActivityForResult().intent,
                shadowOf(shelve).getResultCode(), shadowOf(shelve).getResultIntent());
        assertTrue(rowTexts(plan).toString(), rowTexts(plan).contains("已上架 5"));
        click(road, R.id.btn_submit);
        // Submitting the route closes it; the stock has already moved when the shelf screen was
        // submitted.
        assertTrue(road.isFinishing());

        assertEquals(0, qty("C901", "SKU001"), 0);
        assertEquals(5, qty("S102", "SKU001"), 0);
    }

    @Test
    public void aShelfAddedOutsideTheRouteStartsEmptyAndTakesNoCountForTheGoodsBefore() {
        ContainerRoadPlanActivity road = routeOfTheContainer();
        scan(road, R.id.etxt_gs_code, "A-01-02");
        ContainerShelveByShelfActivity shelve = next(ContainerShelveByShelfActivity.class);
        scan(shelve, R.id.edit_goods_code, "6900000000017");
        waitFor("the goods", () -> "1".equals(text(shelve, R.id.edit_out_num)));

        scan(shelve, R.id.etxt_gs_code, "A-01-01");
        // A shelf outside the route is accepted only after a yes to this question.
        waitFor("the question", () -> dialogTexts().contains("该货位未在规划中,是否继续上架?"));
        clickDialogButton("确定");
        assertEquals("A-01-01", text(shelve, R.id.etxt_gs_code));
        // No empty-goods message shows right after the switch; it appears only when a count is
        // typed, because the cup scanned on the route shelf is not carried over to the new one.
        assertFalse(dialogTexts(), dialogTexts().contains("当前商品为空"));
        type(shelve, R.id.edit_out_num, "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts(), dialogTexts().contains("当前商品为空"));
    }

    @Test
    public void adjustTheBatchesOnAShelf() {
        ShelfBatchQueryActivity query = openTile(signIn("admin"), "货位批次调整", ShelfBatchQueryActivity.class);
        scan(query, R.id.etxt_gs_code, "A-01-02");
        RecyclerView goods = query.findViewById(R.id.el_goods_list);
        waitFor("the shelf's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);
        assertEquals("A-01-02", text(query, R.id.txt_shelfquery_shelves_code));
        // The row's content view takes the tap that opens the goods' batch page.
        clickRow(goods, 0, R.id.ll_content);
        PTypeBatchListActivity batches = next(PTypeBatchListActivity.class);
        RecyclerView rows = batches.findViewById(R.id.recycleView);
        waitFor("the goods' batches", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The shelf's goods sit in two batches, with 48 and 0 entered.
        assertTrue(rowTexts(rows).toString(), rowTexts(rows).containsAll(Arrays.asList("批次：B20240101", "录入48", "批次：B20240301", "录入0")));

        // 40 + 0 does not equal the 48 to adjust, so the submit is refused; adding 8 to the second
        // batch makes 48 and the adjustment goes through.
        enterBatchCount(batches, rows, 0, "40");
        click(batches, R.id.tv_submit);
        assertTrue(dialogShows(batches, "录入数量必须等于商品批次调整数量"));
        enterBatchCount(batches, rows, 1, "8");
        click(batches, R.id.tv_submit);
        waitFor("the adjustment", batches::isFinishing);

        assertEquals(40, batchQty("S102", "B20240101"), 0);
        assertEquals(8, batchQty("S102", "B20240301"), 0);
        // Only A-01-02's batches change; the same batch's 24 in the temp area stay as they are.
        assertEquals(24, batchQty("S001", "B20240301"), 0);
    }

    @Test
    public void transferEverythingBetweenTwoShelvesAndClearTheEmptyLink() {
        TransferGoodsActivity transfer = openTile(signIn("admin"), "移货", TransferGoodsActivity.class);
        scan(transfer, R.id.etxt_gs_code, "A-01-01");
        waitFor("the out shelf", () -> "A-01-01".equals(text(transfer, R.id.etxt_gs_code)));
        scan(transfer, R.id.edit_goods_code, "6900000000017");
        // The goods scan fills in a count of 1; A-01-01 holds 40 that can be moved.
        waitFor("the goods", () -> "1".equals(text(transfer, R.id.edit_goods_num)));
        assertEquals("40", text(transfer, R.id.tv_can_transfer_count));
        // Tapping the count field opens the number dialog instead of the keyboard.
        transfer.findViewById(R.id.edit_goods_num).performClick();
        View input = dialogRoot(transfer);
        ((EditText) input.findViewById(R.id.et_pop_inputnumber)).setText("40");
        input.findViewById(R.id.tv_popinput_cover).performClick();
        assertEquals("40", text(transfer, R.id.edit_goods_num));
        scan(transfer, R.id.edit_in_shelf, "A-01-02");
        waitFor("the in shelf", () -> "A-01-02".equals(text(transfer, R.id.edit_in_shelf)));

        click(transfer, R.id.tv_submit);
        findText(dialogRoot(transfer), "确定").performClick();
        // Moving all 40 empties the out shelf, and the screen asks whether to clear the
        // goods-shelf link.
        waitFor("the empty shelf", () -> dialogShows(transfer, "移出货位库存数量为0，是否清空商品货位绑定关系？"));
        assertEquals("1003", server.getCalls("shelf.ptype.transfer").get(0).params.get("sourcetype"));
        assertEquals(40, qty("S102", "SKU001"), 0);
        // Until the question is answered, S101 keeps its stock line, now at 0, and lines counts
        // it.
        assertEquals(1, lines("S101", "SKU001"));
        findText(dialogRoot(transfer), "确定").performClick();
        waitFor("the link cleared", () -> "清除成功！".equals(lastToast()));
        assertEquals(0, lines("S101", "SKU001"));
    }

    @Test
    public void aNewOutShelfDropsTheBatchesOfTheGoodsBefore() {
        TransferGoodsActivity transfer = openTile(signIn("admin"), "移货", TransferGoodsActivity.class);
        scan(transfer, R.id.etxt_gs_code, "A-01-02");
        waitFor("the out shelf", () -> "A-01-02".equals(text(transfer, R.id.etxt_gs_code)));
        // Milk on A-01-02 is batch-managed, so its scan opens the batch page, with one batch
        // there.
        scan(transfer, R.id.edit_goods_code, "6900000000031");
        PTypeBatchListActivity batches = next(PTypeBatchListActivity.class);
        RecyclerView rows = batches.findViewById(R.id.recycleView);
        waitFor("the shelf's batches", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        enterBatchCount(batches, rows, 0, "5");
        click(batches, R.id.tv_submit);
        shadowOf(transfer).receiveResult(shadowOf(transfer).getNextStartedActivityForResult().intent,
                shadowOf(batches).getResultCode(), shadowOf(batches).getResultIntent());
        assertEquals("5", text(transfer, R.id.edit_goods_num));

        // Scanning a new out shelf replaces the goods and the batch count chosen before.
        scan(transfer, R.id.etxt_gs_code, "A-01-01");
        waitFor("the new out shelf", () -> "A-01-01".equals(text(transfer, R.id.etxt_gs_code)));
        scan(transfer, R.id.edit_goods_code, "6900000000017");
        waitFor("the goods", () -> "1".equals(text(transfer, R.id.edit_goods_num)));
        scan(transfer, R.id.edit_in_shelf, "A-01-03");
        waitFor("the in shelf", () -> "A-01-03".equals(text(transfer, R.id.edit_in_shelf)));
        click(transfer, R.id.tv_submit);
        findText(dialogRoot(transfer), "确定").performClick();
        waitFor("the answer", () -> dialogShows(transfer, "提交成功"));
        assertEquals(39, qty("S101", "SKU001"), 0);
        assertEquals(1, qty("S103", "SKU001"), 0);
        // Only the cup moves, 40 - 1 = 39 and 0 + 1 = 1; the milk's 48 on A-01-02 stays, since its
        // batch count was dropped.
        assertEquals(48, batchQty("S102", "B20240101"), 0);
    }

    @Test
    public void puttingAwayMoreThanTheTempAreaHoldsAsksToConfirm() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        click(menu, R.id.tv_put_goods_stockin);
        GoodsShelveActivity shelve = next(GoodsShelveActivity.class);
        scan(shelve, R.id.etxt_gs_code, "A-01-01");
        waitFor("the shelf", () -> shelve.findViewById(R.id.edit_goods_code).hasFocus());
        scan(shelve, R.id.edit_goods_code, "6900000000017");
        waitFor("the goods", () -> "1".equals(text(shelve, R.id.edit_out_num)));
        // 12 typed against the 10 in the temp area.
        type(shelve, R.id.edit_out_num, "12");

        click(shelve, R.id.btn_submit);
        // An excess count must be confirmed first; no transfer is sent before the yes.
        assertTrue(dialogShows(shelve, "上架数量大于可上架数量，是否继续操作？"));
        assertTrue(server.getCalls("shelf.ptype.transfer").isEmpty());
        findText(dialogRoot(shelve), "确定").performClick();
        waitFor("the answer", () -> dialogShows(shelve, "提交成功"));

        // Confirming moves all 12, so the temp area goes to 10 - 12 = -2 and S101 to 40 + 12 = 52.
        assertEquals(-2, qty("S001", "SKU001"), 0);
        assertEquals(52, qty("S101", "SKU001"), 0);
    }

    @Test
    public void aShelfCodeThatMatchesNothingIsRefused() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        click(menu, R.id.tv_put_goods_stockin);
        GoodsShelveActivity shelve = next(GoodsShelveActivity.class);

        scan(shelve, R.id.etxt_gs_code, "X-99-99");
        // An unknown shelf code is refused, leaving no shelf, so the goods scan only asks for one
        // and no goods lookup is sent.
        waitFor("the answer", () -> dialogShows(shelve, "货位不存在"));
        scan(shelve, R.id.edit_goods_code, "6900000000017");
        waitFor("the answer", () -> dialogShows(shelve, "请先录入货位条码"));
        assertTrue(server.getCalls("sku.query").isEmpty());
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** Clicks the main-menu tile with this text and starts the screen it opens. */
    static <T extends Activity> T openTile(MainActivity main, String text, Class<T> screen) {
        RecyclerView tiles = main.findViewById(R.id.recycle_main);
        // The tiles load from the server after sign-in, so the loop starts only once there are
        // tiles.
        waitFor("the tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            // The list is laid out at a fixed 480×800 so the row scrolled to is bound, whatever
            // size the window has.
            tiles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            tiles.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder row = tiles.findViewHolderForAdapterPosition(i);
            View tile = row == null ? null : findText(row.itemView, text);
            if (tile != null) {
                // The whole tile is tapped, not the text inside it.
                row.itemView.performClick();
                return next(screen);
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /** Taps row i of a list (on the view that takes the tap). */
    static void clickRow(RecyclerView list, int i, int tapId) {
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // This throws a NullPointerException if the row is not bound after the layout.
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        (tapId == 0 ? row : row.findViewById(tapId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Through the hidden container entry of 上架 to container RQ-0001's put-away route, loaded. */
    private static ContainerRoadPlanActivity routeOfTheContainer() {
        GoodsPutWayActivity menu = openTile(signIn("admin"), "上架", GoodsPutWayActivity.class);
        menu.findViewById(R.id.tv_container_shelf).performClick(); // the hidden entry, as it would start the list
        ShowContainersActivity list = next(ShowContainersActivity.class);
        waitFor("the containers", () -> findText(list.findViewById(R.id.recycle_common), "RQ-0001") != null);
        scan(list, R.id.edit_search, "RQ-0001");
        ContainerRoadPlanActivity road = next(ContainerRoadPlanActivity.class);
        RecyclerView plan = road.findViewById(R.id.recycle_common);
        // The wait is for the one planned stop.
        waitFor("the route", () -> plan.getAdapter() != null && plan.getAdapter().getItemCount() == 1);
        return road;
    }

    /** On the batch page: taps batch row i and enters a count, replacing the one there. */
    static void enterBatchCount(Activity page, RecyclerView rows, int i, String count) {
        clickRow(rows, i, 0);
        // Tapping a batch row opens the number dialog; tv_popinput_cover confirms the count.
        View input = dialogRoot(page);
        ((EditText) input.findViewById(R.id.et_pop_inputnumber)).setText(count);
        input.findViewById(R.id.tv_popinput_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's stock lines (goods-shelf links) of the goods on the shelf. */
    static int lines(String shelfid, String skuid) {
        // Counts links whatever their quantity, so a line left at 0 still counts until it is
        // cleared.
        int n = 0;
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (skuid.equals(line.getString("skuid"))) n++;
        }
        return n;
    }

    /** The stand-in's stock of one batch on the shelf. */
    static double batchQty(String shelfid, String batchno) {
        // Sums the batch over every goods on the shelf; it is 0 if there is none.
        double q = 0;
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (batchno.equals(line.getString("batchno"))) q += line.getDoubleValue("qty");
        }
        return q;
    }

    /** A scan as the wedge scanner delivers it: into the focused field, then Enter. */
    public static void scan(Activity a, int field, String code) {
        EditText e = a.findViewById(field);
        e.requestFocus();
        e.setText(code);
        // Unlike the other scan helpers, this one leaves the main looper unrun.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The stand-in's stock of the goods on the shelf. */
    static double qty(String shelfid, String skuid) {
        // Sums every batch of the goods on the shelf; it is 0 when there is no line.
        double q = 0;
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (skuid.equals(line.getString("skuid"))) q += line.getDoubleValue("qty");
        }
        return q;
    }

    /** Whether the showing dialog holds a text containing this one. */
    static boolean dialogShows(Activity a, String text) {
        // Matches substrings, so part of a longer message is enough.
        for (String t : texts(dialogRoot(a))) if (t.contains(text)) return true;
        return false;
    }

    /** The text a view of the screen shows. */
    static String text(Activity a, int id) {
        // The cast also covers EditText fields, since EditText is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
