/*
 * Drives the shelf stock-take and goods stock-take screens from a signed-in main menu and then
 * checks the server's store and recorded calls. Each test feeds codes through the scan field,
 * waits with waitFor until the screen shows the result, submits, and only after the success or
 * refusal text appears reads stock back from the store. The helpers type into the scan field, fill
 * the number dialog, lay out a list so its rows can be read, and add up stock per shelf and goods.
 */
package com.nordenia.clouderpwms.stocktake;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck.GoodsShelvesCheckActivity;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck.ShelfCheckActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StockTakeTest extends AppTest {

    /** Types a code into the screen's scan field and presses the keyboard's Enter. */
    static void scan(Activity a, int field, String code) {
        EditText e = a.findViewById(field);
        e.setText(code);
        // Done fires the field's editor-action listener, so the screen handles the code just as a
        // hardware scanner's Enter would.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Enters a count in the number dialog that is showing and confirms it. */
    static void enterCount(String count) {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog can hand back a dialog that was already dismissed, so this check stops
        // the test before it types into a closed dialog.
        assertTrue("the number dialog shows", d != null && d.isShowing());
        ((EditText) d.findViewById(R.id.et_pop_inputnumber)).setText(count);
        d.findViewById(R.id.tv_popinput_cover).performClick();
    }

    /** The stock of a goods on a shelf, as the stand-in holds it. */
    static double stock(String shelfid, String skuid) {
        double qty = 0;
        // A shelf can hold several stock lines for one goods; their quantities are added, and a
        // goods with no line on the shelf gives 0.
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (skuid.equals(line.getString("skuid"))) qty += line.getDoubleValue("qty");
        }
        return qty;
    }

    /** The texts of a list on screen, laid out as it shows. */
    static List<String> shown(View list) {
        // A list only creates row views once it is measured and laid out, so without this step
        // texts would find nothing. The 480 by 2000 size is tall enough for every row to be laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return texts(list);
    }

    /** From the main menu into the shelf stock-take, with shelf A-01-01 scanned. */
    private ShelfCheckActivity shelfA0101(MainActivity main) {
        openTile(main, "货位盘点");
        ShelfCheckActivity check = next(ShelfCheckActivity.class);
        scan(check, R.id.etxt_gs_code, "A-01-01");
        View list = check.findViewById(R.id.elv_goodscheck_list);
        // Waiting for a known goods on the shelf ensures the shelf's stock has loaded before the
        // caller starts scanning.
        waitFor("the shelf's goods", () -> shown(list).contains("洗手液 300ml"));
        return check;
    }

    @Test
    public void aGoodsStockTakeOverTwoShelvesSetsTheStockToTheCounts() {
        openTile(signIn("admin"), "商品盘点");
        GoodsShelvesCheckActivity check = next(GoodsShelvesCheckActivity.class);
        RecyclerView shelves = check.findViewById(R.id.recycleView);
        scan(check, R.id.etxt_gs_code, "6900000001618");
        waitFor("the goods' shelves", () -> shelves.getAdapter() != null && shelves.getAdapter().getItemCount() == 2);
        assertTrue(texts(check.getWindow().getDecorView()).contains("商品名称:洗手液 300ml"));

        scan(check, R.id.etxt_gs_code, "A-01-02");
        // Scanning a shelf code moves that shelf's row to the top; waiting for it at index 0
        // ensures the click and count go to that shelf.
        waitFor("the shelf on top", () -> findText(rowAt(shelves, 0), "A-01-02") != null);
        row(shelves, "A-01-02").performClick();
        enterCount("4");
        scan(check, R.id.etxt_gs_code, "A-01-01");
        waitFor("the shelf on top", () -> findText(rowAt(shelves, 0), "A-01-01") != null);
        row(shelves, "A-01-01").performClick();
        enterCount("7");
        click(check, R.id.btn_submit);

        waitFor("the success message", () -> findText(dialogRoot(check), "提交成功，请在ERP草稿单据中继续操作报损/报溢完成本次盘点作业") != null);
        // A-01-01 was counted 7 and A-01-02 was counted 4, so S101 and S102 must now hold exactly
        // those counts, whatever they held before.
        assertEquals(7, stock("S101", "SKU016"), 0);
        assertEquals(4, stock("S102", "SKU016"), 0);
        // A single submission carries one entry per counted shelf, here 2.
        assertEquals(2, JSON.parseArray(server.getCalls("shelfstocktaking").get(0).params.get("data")).size());
    }

    @Test
    public void aShelfStockTakeCountsTheScannedGoodsAndSetsTheirStock() {
        ShelfCheckActivity check = shelfA0101(signIn("admin"));
        View list = check.findViewById(R.id.elv_goodscheck_list);
        // Before any scan, the list shows the original stock, e.g. 40 pieces written as 3 cases
        // and 4, and 10 bottles.
        assertTrue(shown(list).containsAll(Arrays.asList("保温杯 500ml", "原40个(3箱4个)", "原10瓶(10瓶)")));
        scan(check, R.id.etxt_gs_code, "6900000001618");
        waitFor("one bottle counted", () -> shown(list).contains("现1瓶"));
        scan(check, R.id.etxt_gs_code, "6900000001625");
        // The case code adds a whole case: 1 bottle plus 20 gives 21, and the next single scan
        // makes 22.
        waitFor("a case more", () -> shown(list).contains("现21瓶"));
        scan(check, R.id.etxt_gs_code, "6900000001618");
        waitFor("another bottle", () -> shown(list).contains("现22瓶"));

        click(check, R.id.btn_submit);
        findText(dialogRoot(check), "确定").performClick();
        waitFor("the success message", () -> findText(dialogRoot(check), "盘点数据提交完成") != null);
        assertEquals(22, stock("S101", "SKU016"), 0);
        assertEquals("the goods not counted keep their stock", 40, stock("S101", "SKU001"), 0);
        JSONObject draft = server.getStore().first("stocktakes", "skuid", "SKU016");
        // The draft's difference is counted minus original: 22 − 10 = 12.
        assertEquals(12, draft.getDoubleValue("diffqty"), 0);
    }

    @Test
    public void aStockTakeOverAnOpenErpDraftIsRefusedAndEndsTheScreen() {
        // Seeds an open draft (status 0) for the same shelf and goods, so both screens must refuse
        // the submission.
        JSONObject draft = new JSONObject();
        draft.put("ktypeid", "K001");
        draft.put("shelfid", "S101");
        draft.put("skuid", "SKU016");
        draft.put("status", 0);
        server.getStore().list("stocktakes").add(draft);
        String refusal = "A-01-01 洗手液 300ml 已有未完成的盘点草稿，请先在ERP中完成报损/报溢";

        MainActivity main = signIn("admin");
        ShelfCheckActivity byShelf = shelfA0101(main);
        scan(byShelf, R.id.etxt_gs_code, "6900000001618");
        waitFor("one bottle counted", () -> shown(byShelf.findViewById(R.id.elv_goodscheck_list)).contains("现1瓶"));
        click(byShelf, R.id.btn_submit);
        findText(dialogRoot(byShelf), "确定").performClick();
        waitFor("the refusal", () -> findText(dialogRoot(byShelf), refusal) != null);
        findText(dialogRoot(byShelf), "确认").performClick();
        // Confirming the refusal closes the screen rather than letting the count be edited again.
        assertTrue(byShelf.isFinishing());

        openTile(main, "商品盘点");
        GoodsShelvesCheckActivity byGoods = next(GoodsShelvesCheckActivity.class);
        RecyclerView shelves = byGoods.findViewById(R.id.recycleView);
        scan(byGoods, R.id.etxt_gs_code, "6900000001618");
        waitFor("the goods' shelves", () -> shelves.getAdapter() != null && shelves.getAdapter().getItemCount() == 2);
        row(shelves, "A-01-01").performClick();
        enterCount("9");
        click(byGoods, R.id.btn_submit);
        waitFor("the refusal", () -> findText(dialogRoot(byGoods), refusal) != null);
        findText(dialogRoot(byGoods), "确认").performClick();
        assertTrue(byGoods.isFinishing());

        // Both screens reached the server; the second call is recorded with code -74.
        assertEquals(2, server.getCalls("shelfstocktaking").size());
        assertEquals(-74, server.getCalls("shelfstocktaking").get(1).code);
        // Neither refused submission changed the stock, which stays at the original 10 bottles.
        assertEquals(10, stock("S101", "SKU016"), 0);
    }

    @Test
    public void aCodeThatIsNeitherGoodsNorShelfIsRefused() {
        openTile(signIn("admin"), "商品盘点");
        GoodsShelvesCheckActivity check = next(GoodsShelvesCheckActivity.class);
        scan(check, R.id.etxt_gs_code, "X-404");
        // The refusal message repeats the scanned code.
        waitFor("the refusal", () -> findText(dialogRoot(check), "X-404 数据不存在或已停用") != null);
        RecyclerView shelves = check.findViewById(R.id.recycleView);
        // The shelf list stays empty, or has no adapter yet, after a refused code.
        assertTrue(shelves.getAdapter() == null || shelves.getAdapter().getItemCount() == 0);
    }
}
