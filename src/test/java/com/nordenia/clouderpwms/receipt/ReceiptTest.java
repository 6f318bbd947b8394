/*
 * Drives the receipt screens end to end. Each test signs in and walks from the main menu tile
 * through the bill type list and the bill list to a bill's detail screen. It then feeds input the
 * way a wedge scanner and taps would, and checks both the texts on screen and the records in the
 * server store afterwards. Screens that the detail screen starts for a result are picked up with
 * next(...), and their result is handed back by hand with returnResult, so the detail screen sees
 * what the batch or serial page produced.
 */
package com.nordenia.clouderpwms.receipt;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.batchinput.BatchInputActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.receipt.RecipientTypeActivity;
import com.nordenia.clouderpwms.activity.refactor.receipt.receiptdetail.ReceiptDetailActivity;
import com.nordenia.clouderpwms.activity.refactor.receipt.receiptlist.ReceiptListActivity;
import com.nordenia.clouderpwms.activity.refactor.serialnumber.CheckSerialNumberActivity;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiptTest extends AppTest {

    @Test
    public void receivesABillByScanningItsGoodsWithBatchAndSerials() {
        // Opens the first bill for direct receipt. Before any scan it shows 12 unreceived, which
        // the scans below cover as 3 + 7 milk on two lines plus 2 earphones.
        ReceiptDetailActivity detail = openBill("JH-20240501-001", R.id.tv_direct_receip);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("未收：12"));

        // the milk is batch-managed: the batch page opens, a batch of 10 is entered for its two bill lines (3 and 7)
        scan(detail, R.id.receipt_goods_code, "6900000000031");
        // Scanning batch-managed goods leaves the detail screen and starts the batch page, which
        // is fetched here as the newest started activity.
        BatchInputActivity batches = next(BatchInputActivity.class);
        click(batches, R.id.tv_add_batch);
        // The add-batch dialog is filled in through its root view, field by field, before it is
        // saved.
        View batchDialog = dialogRoot(batches);
        ((EditText) batchDialog.findViewById(R.id.et_batch_no)).setText("B20240501");
        batchDialog.findViewById(R.id.tv_produce_date).performClick();
        // The production date comes from a date picker rather than a typed field; updateDate
        // counts months from zero.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button, so the chosen date reaches the batch
        // dialog before the quantity is entered and saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) batchDialog.findViewById(R.id.et_batch_qty)).setText("10");
        batchDialog.findViewById(R.id.tv_batch_save).performClick();
        click(batches, R.id.tv_submit);
        // The batch page has finished; its result is handed back so the detail screen counts the
        // 10 against the milk lines.
        returnResult(detail, batches);

        // the earphones take serial numbers, checked with the server
        scan(detail, R.id.receipt_goods_code, "6900000000055");
        CheckSerialNumberActivity serials = next(CheckSerialNumberActivity.class);
        scan(serials, R.id.etxt_gs_code, "SN1001");
        scan(serials, R.id.etxt_gs_code, "SN1002");
        click(serials, R.id.btn_submit);
        // Checking serials is a server round trip, and the serial page finishes only once it has
        // the answer, so its result is not returned before then.
        waitFor("the serial numbers checked", serials::isFinishing);
        returnResult(detail, serials);
        // 10 milk plus 2 earphones gives the 12 received, which matches the 12 that were
        // unreceived.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("已收：12"));

        click(detail, R.id.btn_submit);
        // Submitting asks for confirmation first; the receipt is sent only after the dialog's 提交
        // button is tapped.
        clickDialogButton(detail, "提交");
        waitFor("the receipt submitted", () -> dialogTexts(detail).contains("提交成功"));

        // the batch of 10 is split over the bill lines as they need it: 3 and 7
        JSONObject bill = server.getStore().first("receipts", "vchcode", 101);
        assertEquals(3, bill.getJSONArray("lines").getJSONObject(0).getIntValue("actualqty"));
        assertEquals(7, bill.getJSONArray("lines").getJSONObject(1).getIntValue("actualqty"));
        // The third line is the earphones, with their 2 serials.
        assertEquals(2, bill.getJSONArray("lines").getJSONObject(2).getIntValue("actualqty"));
        JSONObject milk = stockLine("S001", "SKU002", "B20240501");
        assertEquals(10, milk.getIntValue("qty"));
        assertEquals("2024-05-01", milk.getString("producedate"));
        // The test never enters an expiry date; the stored one comes from the production date set
        // on the batch dialog.
        assertEquals("2024-10-28", milk.getString("expirationdate"));
        // A null batch number matches a line of any batch; the earphones have one stock line on
        // the staging shelf.
        JSONObject earphones = stockLine("S001", "SKU003", null);
        assertEquals(2, earphones.getIntValue("qty"));
        // The serials are stored in the order they were scanned.
        assertEquals("[\"SN1001\",\"SN1002\"]", earphones.getJSONArray("serialnos").toJSONString());
    }

    @Test
    public void theBillListIsSearchedByNumberAndFilteredByPartner() {
        ReceiptListActivity bills = openBillList();
        ListView billList = bills.findViewById(R.id.rc_stock_order_list);
        // Both bills must be listed before the search, or the later null checks would pass without
        // any filtering.
        waitFor("the bills", () -> listRow(billList, "JH-20240501-001") != null && listRow(billList, "JH-20240502-002") != null);

        // The search text matches only the first bill's number, so the second bill's row drops out
        // of the list.
        scan(bills, R.id.iv_order_list_search, "0501");
        waitFor("the bill found", () -> listRow(billList, "JH-20240502-002") == null);
        assertNotNull(listRow(billList, "JH-20240501-001"));

        click(bills, R.id.tv_rb_screen);
        // Picking the second bill's partner in the screen filter keeps that partner's bills and
        // drops the first bill.
        clickRow(bills.findViewById(R.id.receip_screen_list), "杭州杯具厂");
        click(bills, R.id.tv_screen_finish);
        waitFor("the partner's bills", () -> listRow(billList, "JH-20240502-002") != null);
        assertNull(listRow(billList, "JH-20240501-001"));
    }

    @Test
    public void aPartlyReceivedLineShowsItsReceivableInUnits() {
        // The store's bill is edited before it is opened: 2 already received on its first line and
        // status 1, so the detail screen shows it as partly received.
        JSONObject bill = server.getStore().first("receipts", "vchcode", 102);
        bill.getJSONArray("lines").getJSONObject(0).put("actualqty", 2);
        bill.put("status", 1);
        ReceiptDetailActivity detail = openBill("JH-20240502-002", R.id.tv_direct_receip);
        View row = listRow(detail.findViewById(R.id.rc_receipt_bill_goods_list), "应收：12");
        assertNotNull(row);
        // The receivable is shown both in pieces and in cases; 12 pieces make one case.
        assertTrue(texts(row).toString(), texts(row).contains("应收：12个(1箱)"));
    }

    @Test
    public void theBatchDialogOpenWhileTheScreenTurnsClosesInsteadOfCrashing() {
        ReceiptDetailActivity detail = openBill("JH-20240501-001", R.id.tv_direct_receip);
        scan(detail, R.id.receipt_goods_code, "6900000000031");
        BatchInputActivity batches = next(BatchInputActivity.class);
        click(batches, R.id.tv_add_batch);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // recreate() stands in for the screen turning; after idling, the dialog opened before it
        // must no longer be showing.
        batches.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCodeOfNoGoodsIsRefused() {
        ReceiptDetailActivity detail = openBill("JH-20240502-002", R.id.tv_direct_receip);
        // This code matches no goods. A dialog names the code, and the count stays at 12
        // unreceived.
        scan(detail, R.id.receipt_goods_code, "6999999999999");
        waitFor("the refusal", () -> dialogTexts(detail).contains("6999999999999 商品不存在"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("未收：12"));
    }

    @Test
    public void aCodeOfSeveralGoodsOffersTheChoice() {
        // Giving the cup's first unit the milk's barcode makes one code match two goods, so the
        // scan offers a choice instead of counting.
        server.getStore().goods("SKU001").getJSONArray("units").getJSONObject(0).put("barcode", "6900000000031");
        ReceiptDetailActivity detail = openBill("JH-20240502-002", R.id.tv_direct_receip);
        scan(detail, R.id.receipt_goods_code, "6900000000031");
        waitFor("the choice", () -> ShadowDialog.getLatestDialog() instanceof GoodsSelectDialog);
        ListView choice = ShadowDialog.getLatestDialog().findViewById(R.id.lv_goods_select);
        View cup = listRow(choice, "TB-001");
        int at = choice.getPositionForView(cup);
        choice.performItemClick(cup, at, at); // the first tap marks it, the second takes it
        choice.performItemClick(cup, at, at);
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the cup counts one piece on the bill.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("已收：1"));
    }

    @Test
    public void aContainerReceiptTakesGoodsOnlyAfterItsContainer() {
        ReceiptDetailActivity detail = openBill("JH-20240502-002", R.id.tv_container_receip);
        // In container mode, scanning goods before a container number only prompts for one; the
        // assertion on sku.query shows that no goods lookup reaches the server.
        scan(detail, R.id.receipt_goods_code, "6900000000024");
        assertTrue(dialogTexts(detail).contains("当前容器号不存在,请先输入容器号"));
        assertTrue(server.getCalls("sku.query").isEmpty());

        scan(detail, R.id.receipt_shelf_code, "RQ-001");
        // Once the container is accepted, focus moves to the goods field, and that is what the
        // wait watches.
        waitFor("the container", () -> detail.findViewById(R.id.receipt_goods_code).hasFocus());
        scan(detail, R.id.receipt_goods_code, "6900000000024");
        // This code is the cup's case code, so one scan counts 12.
        waitFor("a case of 12 counted", () -> texts(detail.getWindow().getDecorView()).contains("已收：12"));
        click(detail, R.id.btn_submit);
        clickDialogButton(detail, "提交");
        waitFor("the receipt submitted", () -> dialogTexts(detail).contains("提交成功"));
        assertEquals(12, stockLine("S401", "SKU001", null).getIntValue("qty"));
        // Container receipt puts the stock on shelf S401 instead of the staging shelf S001 used by
        // direct receipt, and leaves the bill at status 5.
        assertEquals(5, server.getStore().first("receipts", "vchcode", 102).getIntValue("status"));
    }

    @Test
    public void aSuspendedReceiptIsResumedFromTheMenu() {
        // The staging stock before the test, so the final check can add the 2 received pieces to
        // it.
        int staged = stockLine("S001", "SKU001", null).getIntValue("qty");
        ReceiptDetailActivity detail = openBill("JH-20240502-002", R.id.tv_direct_receip);
        scan(detail, R.id.receipt_goods_code, "6900000000017");
        waitFor("the first scan counted", () -> texts(detail.getWindow().getDecorView()).contains("已收：1"));
        scan(detail, R.id.receipt_goods_code, "6900000000017");
        waitFor("both scans counted", () -> texts(detail.getWindow().getDecorView()).contains("已收：2"));
        // Backing out of a receipt with scans offers to suspend it; suspending returns to the main
        // screen and stores the bill with status 4.
        detail.onBackPressed();
        clickDialogButton(detail, "挂起");
        MainActivity main = next(MainActivity.class);
        JSONObject bill = server.getStore().first("receipts", "vchcode", 102);
        assertEquals(4, bill.getIntValue("status"));

        openTile(main, "收货入库");
        RecipientTypeActivity types = next(RecipientTypeActivity.class);
        // Opening the receipt tile again finds the suspended task and offers to load it before any
        // bill type is chosen.
        waitFor("the offer to resume", () -> dialogTexts(types).contains("当前入库有挂起任务是否加载？"));
        clickDialogButton(types, "确认");
        ReceiptDetailActivity resumed = next(ReceiptDetailActivity.class);
        // The resumed screen shows the 2 counted before suspending, without scanning again.
        waitFor("the resumed count", () -> texts(resumed.getWindow().getDecorView()).contains("已收：2"));

        click(resumed, R.id.btn_submit);
        clickDialogButton(resumed, "提交");
        waitFor("the receipt submitted", () -> dialogTexts(resumed).contains("提交成功"));
        assertEquals(2, bill.getJSONArray("lines").getJSONObject(0).getIntValue("actualqty"));
        // Submitting the resumed receipt records 2 on the line, sets the bill's status to 1 and
        // adds 2 to the staging stock.
        assertEquals(1, bill.getIntValue("status"));
        assertEquals(staged + 2, stockLine("S001", "SKU001", null).getIntValue("qty"));
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** From the main menu through 收货入库 and 进货订单 to the bill, received directly (onto the staging area) or into a
     *  container, as the button pressed says. */
    private static ReceiptDetailActivity openBill(String number, int receiveButton) {
        ReceiptListActivity bills = openBillList();
        ListView billList = bills.findViewById(R.id.rc_stock_order_list);
        // The wait is for the specific bill's row, because the list loads from the server after
        // the screen opens.
        waitFor("the bills", () -> listRow(billList, number) != null);
        listRow(billList, number).performClick();
        // Selecting the row first gives the receive button a bill to act on.
        click(bills, receiveButton);
        ReceiptDetailActivity detail = next(ReceiptDetailActivity.class);
        ListView goods = detail.findViewById(R.id.rc_receipt_bill_goods_list);
        // At least one goods row must be loaded, or the first scan would have no bill line to
        // count against.
        waitFor("the bill's goods", () -> goods.getAdapter().getCount() > 0);
        return detail;
    }

    /**
     * Signs in as admin, opens the receipt tile and picks the 进货订单 bill type. It waits until the
     * type list has an adapter and a row showing "2", so the row it looks for has been bound.
     */
    private static ReceiptListActivity openBillList() {
        MainActivity main = signIn("admin");
        openTile(main, "收货入库");
        RecipientTypeActivity types = next(RecipientTypeActivity.class);
        RecyclerView typeList = types.findViewById(R.id.rc_stock_in);
        waitFor("the bill types", () -> typeList.getAdapter() != null && rowTexts(typeList).contains("2"));
        clickRow(typeList, "进货订单");
        return next(ReceiptListActivity.class);
    }

    /**
     * Taps the first row that shows the text, bringing each position into view in turn; if no row
     * matches, it fails with an AssertionError naming the text.
     */
    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // A RecyclerView binds the scrolled-to row only on layout, so without this
            // measure-and-layout pass findViewHolderForAdapterPosition could return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            View shown = row == null ? null : findText(row.itemView, text);
            if (shown != null) {
                (shown.hasOnClickListeners() ? shown : row.itemView).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A wedge scanner's input: the code typed into the field, then Enter. */
    private static void scan(Activity a, int field, String code) {
        EditText e = a.findViewById(field);
        // The field takes focus first, as it would hold it when a scanner types into it.
        e.requestFocus();
        e.setText(code);
        // DONE triggers the field's editor action, which is where the screens act on a scanned
        // code.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idling runs what the editor action posted, so callers see the scan's effect or its next
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogTexts(Activity a) {
        View root = dialogRoot(a);
        // With no dialog root the result is empty, so a contains check for a message is false
        // rather than an error.
        return root == null ? "" : String.join("|", texts(root));
    }

    private static void clickDialogButton(Activity a, String text) {
        // The button is found by its text; a missing button fails with its text named instead of
        // failing with a NullPointerException.
        View button = findText(dialogRoot(a), text);
        assertNotNull("dialog button " + text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    private static void returnResult(Activity to, Activity from) {
        // A result is only final once the page has finished, so handing it back earlier would
        // deliver a partial or default one.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the single stock line on the shelf for the goods, and, if a batch is given, for that
     * batch. Zero or several matches fail the test, with the shelf and goods named.
     */
    private static JSONObject stockLine(String shelfid, String skuid, String batchno) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (line.getString("skuid").equals(skuid) && (batchno == null || batchno.equals(line.getString("batchno")))) {
                found.add(line);
            }
        }
        assertEquals("stock lines of " + skuid + " on " + shelfid, 1, found.size());
        return found.get(0);
    }
}
