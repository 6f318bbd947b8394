/*
 * Drives the order return-to-shelf screens. From the 订单返架 tile, orders are picked by scanning
 * their numbers or selecting them all, then returned either shelf by shelf along a route that
 * comes from the server, or goods by goods. Checks read the on-screen texts flattened into
 * "|"-joined strings by screen and rows, together with the server store's return-order records and
 * stock lines. Order status is checked at each step: picking orders into a by-shelf return changes
 * their status, and submitting or abandoning the return changes it again.
 */
package com.nordenia.clouderpwms.returnshelf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.OrderReturnShelfActivity;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbygood.ReturnShelfDetailByGoodActivity;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbyshelf.ReturnShelfDetailByShelfActivity;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReturnShelfTest extends AppTest {

    @Test
    public void returnsTwoOrdersByShelfAlongThePlannedRoute() {
        OrderReturnShelfActivity list = openOrderList();
        // Two of the three listed orders are picked by scanning their numbers; the third is left
        // unpicked.
        scan(list, R.id.etxt_gs_code, "T9101");
        scan(list, R.id.etxt_gs_code, "ZT9102");
        click(list, R.id.btn_submit_shelf);

        // the cups (2 + 1) go back onto their default shelf A-01-02, then the milk of batch B20240101 where it lies, also A-01-02
        ReturnShelfDetailByShelfActivity detail = next(ReturnShelfDetailByShelfActivity.class);
        // Opening the route marks R002 with status 1, while the unpicked R003 stays at 0.
        assertEquals(1, status("R002"));
        assertEquals(0, status("R003"));
        // The first stop shows the cups due from both orders, 2 + 1 = 3, with none returned yet.
        assertTrue(screen(detail).contains("A-01-02|应返：|3|已返：|0|保温杯 500ml"));
        assertTrue(screen(detail).contains("下一个货位:A-01-02"));
        scan(detail, R.id.et_return_shelf_goods_code, "6900000000017");
        waitFor("the cup counted", () -> screen(detail).contains("已返：|1"));
        // One cup is scanned, then the count is typed up to the full 3 before moving to the next
        // shelf.
        type(detail, R.id.edit_out_num, "3");
        click(detail, R.id.tv_return_shlef_next_shelf);
        assertTrue(screen(detail).contains("A-01-02|应返：|1|已返：|0|牛奶 250ml"));
        // At the last stop, the next-shelf button turns into 提交.
        assertTrue(screen(detail).contains("当前已经是最后一个货位|提交"));
        scan(detail, R.id.et_return_shelf_goods_code, "6900000000031");
        waitFor("the milk counted", () -> screen(detail).contains("已返：|1"));

        // On the last shelf, next-shelf submits the return, and the screen closes once the server
        // has answered.
        click(detail, R.id.tv_return_shlef_next_shelf);
        waitFor("the return submitted", detail::isFinishing);
        assertEquals("返架成功", lastToast());
        // The result goes back to the list, whose pending count drops from 3 to 1 because the
        // returned orders leave it.
        returnResult(list, detail);
        waitFor("the count", () -> screen(list).contains("待返架订单：|1"));
        // A-01-02 is shelf S102, which gains the 3 cups.
        assertEquals(3, stockQty("S102", "SKU001"), 0);
        // 48 already on the line plus 1 returned.
        assertEquals(49, stockQty("S102", "SKU002"), 0); // the one line of batch B20240101
        assertEquals(2, status("R001"));
        assertEquals(2, status("R002"));
        assertEquals(0, status("R003"));
    }

    @Test
    public void aNewShelfFromTheServerStartsEmptyAndTheFirstKeepsItsCount() {
        ReturnShelfDetailByGoodActivity detail = openT9103ByGoods();
        scan(detail, R.id.edit_goods_code, "6900000000017");
        ListView shelves = detail.findViewById(R.id.shelf_list);
        // A row reads shelf, stock and count to put: A-01-01 is a pick shelf holding 40, and 2 are
        // to go onto it.
        waitFor("the cup's shelves", () -> rows(shelves).contains("A-01-01拣|40|2"));

        // Scanning a shelf that is not in the list fetches it from the server and adds it as a new
        // row.
        scan(detail, R.id.etxt_shelf_code, "A-01-02");
        waitFor("the new shelf", () -> rows(shelves).contains("A-01-02"));
        assertEquals("A-01-02", ((EditText) detail.findViewById(R.id.etxt_shelf_code)).getText().toString());
        // The new shelf starts with a put count of 0, and the first shelf's row still shows its 2.
        assertEquals("0", ((EditText) detail.findViewById(R.id.edit_put_num)).getText().toString());
        assertTrue(rows(shelves), rows(shelves).contains("A-01-01拣|40|2"));
    }

    @Test
    public void returnsAnOrderByGoods() {
        ReturnShelfDetailByGoodActivity detail = openT9103ByGoods();
        // The goods tab lists the cup's code with 2.0 due, before any scan.
        assertTrue(rows(detail.findViewById(R.id.return_good_list)).contains("6900000000017|2.0"));

        // the cups go onto the pick shelf that holds them
        scan(detail, R.id.edit_goods_code, "6900000000017");
        ListView shelves = detail.findViewById(R.id.shelf_list);
        waitFor("the cup's shelves", () -> rows(shelves).contains("A-01-01拣|40|2"));
        // The cup's scan fills in its shelf A-01-01 and the full 2 to put back.
        assertEquals("A-01-01", ((EditText) detail.findViewById(R.id.etxt_shelf_code)).getText().toString());
        assertEquals("2", ((EditText) detail.findViewById(R.id.edit_put_num)).getText().toString());

        click(detail, R.id.btn_submit);
        waitFor("the return submitted", detail::isFinishing);
        assertEquals("返架成功", lastToast());
        // A-01-01 is S101; its 40 become 42 on submit, and only R003 is completed.
        assertEquals(42, stockQty("S101", "SKU001"), 0);
        assertEquals(2, status("R003"));
        assertEquals(0, status("R001"));
    }

    @Test
    public void anAbandonedReturnFreesTheOrders() {
        OrderReturnShelfActivity list = openOrderList();
        // 全选 picks all three orders.
        findText(list.getWindow().getDecorView(), "全选").performClick();
        click(list, R.id.btn_submit_shelf);
        ReturnShelfDetailByShelfActivity detail = next(ReturnShelfDetailByShelfActivity.class);
        // Opening the route sets every picked order to status 1.
        assertEquals(1, status("R001"));
        assertEquals(1, status("R003"));

        detail.onBackPressed();
        // Backing out and choosing 放弃返架 sets every order back to 0, leaves the 40 on S101
        // untouched and never calls returnshelfaddshelf.
        clickDialogButton("放弃返架");
        waitFor("the return abandoned", detail::isFinishing);
        assertEquals(0, status("R001"));
        assertEquals(0, status("R002"));
        assertEquals(0, status("R003"));
        assertEquals(40, stockQty("S101", "SKU001"), 0);
        assertTrue(server.getCalls("returnshelfaddshelf").isEmpty());
    }

    @Test
    public void aNumberOfNoListedOrderIsRefused() {
        OrderReturnShelfActivity list = openOrderList();
        // A number that is not in the list is refused in a dialog and picks nothing, so the submit
        // that follows finds no order selected.
        scan(list, R.id.etxt_gs_code, "T9999");
        assertTrue(dialogTexts().contains("当前查询订单不存在"));
        click(list, R.id.btn_submit_shelf);
        assertTrue(dialogTexts().contains("当前没有勾选返架任务"));
    }

    @Test
    public void anEmptyRoutePlanIsToldAndClosesTheScreen() {
        signIn("admin");
        // The route list reaches the by-shelf screen through DataTransferHolder rather than
        // through the intent, so it is set empty before the screen starts.
        DataTransferHolder.getInstance().setData("returnshelfs", new ArrayList<>());
        Intent intent = new Intent(app(), ReturnShelfDetailByShelfActivity.class);
        intent.putExtra("vchcodes", "[\"R001\"]");
        intent.putExtra("draft", false);
        Activity detail = start(intent);
        assertTrue(dialogTexts().contains("当前没有返架数据"));
        clickDialogButton("确定");
        // Confirming the 当前没有返架数据 message closes the screen.
        assertTrue(detail.isFinishing());
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** Order T9103 opened for returning by goods, on the tab of the goods to put back. */
    private static ReturnShelfDetailByGoodActivity openT9103ByGoods() {
        OrderReturnShelfActivity list = openOrderList();
        scan(list, R.id.etxt_gs_code, "T9103");
        click(list, R.id.btn_submit_good);
        ReturnShelfDetailByGoodActivity detail = next(ReturnShelfDetailByGoodActivity.class);
        // The goods load behind a progress dialog; the tab is selected only after it has gone.
        waitFor("the goods loaded", () -> !loading());
        ((TabLayout) detail.findViewById(R.id.tl_return_tab)).getTabAt(1).select();
        return detail;
    }

    /** From the main menu through 订单返架 to the list of returned orders, refreshed. */
    private static OrderReturnShelfActivity openOrderList() {
        MainActivity main = signIn("admin");
        openTile(main, "订单返架");
        OrderReturnShelfActivity list = next(OrderReturnShelfActivity.class);
        // The pending count of 3 shows before the list is refreshed.
        waitFor("the count", () -> screen(list).contains("待返架订单：|3"));
        // The orders are asserted only after this refresh, and the wait checks all three rows in
        // order.
        click(list, R.id.iv_header_reflash);
        ListView orders = list.findViewById(R.id.lv_order_back_list);
        waitFor("the orders", () -> rows(orders).contains("T9101|1|2|T9102|2|2|T9103|1|2"));
        return list;
    }

    /** The texts on screen, joined by "|". */
    private static String screen(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    /** The texts of a list's rows, each scrolled into view as a user would, joined by "|". */
    private static String rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter is checked on every pass, so a list without one yields an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // setSelection followed by a forced layout makes row i a child of the list; its child
            // index is i minus the first visible position.
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            out.addAll(texts(list.getChildAt(i - list.getFirstVisiblePosition())));
        }
        return String.join("|", out);
    }

    /** A wedge scanner's input: the code typed into the field, then Enter. */
    private static void scan(Activity a, int field, String code) {
        EditText e = a.findViewById(field);
        e.requestFocus();
        e.setText(code);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a loading dialog shows. */
    private static boolean loading() {
        // True if any dialog shown so far is a ProgressDialog that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    private static void returnResult(Activity to, Activity from) {
        // Unlike the receipt version, this one does not assert that the page has finished.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int status(String order) {
        // The first return order with the id; fastjson's getIntValue gives 0 for a missing status.
        return server.getStore().first("returnorders", "id", order).getIntValue("status");
    }

    /** The quantity of the one stock line of the goods on the shelf. */
    private static double stockQty(String shelfid, String skuid) {
        // Exactly one stock line of the goods must lie on the shelf, whatever its batch; zero or
        // several fail the test.
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (line.getString("skuid").equals(skuid)) lines.add(line);
        }
        assertEquals("stock lines of " + skuid + " on " + shelfid, 1, lines.size());
        return lines.get(0).getDoubleValue("qty");
    }
}
