/*
 * Runs the four delivery screens reached from the 发货 tile: wave delivery, scan delivery, checked
 * delivery with a ticket printer, and self-pickup checkout. Each test acts through the screen and
 * then checks three things: what it shows, the parameters the stub server recorded, and the flags
 * the server wrote into its store's orders and checkouts. `open` signs in and goes through
 * `SendSelectActivity`, and `openCheck` also waits for the batch number. `scan` acts like a wedge
 * scanner and idles the main looper so the screen's reaction has run before the test reads it. The
 * wave paging test edits the store before opening the screen, because the first page is loaded on
 * open.
 */
package com.nordenia.clouderpwms.deliver;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.SendSelectActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.checkdeliver.CheckDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.multdeliver.MultDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver.SelfCheckDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver.DeliverResultActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver.WaveDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.utils.printer.blueprinter.BluePrintActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.devices.BluetoothTicketPrinter;
import stubs.wms.WmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliverTest extends AppTest {

    @Test
    public void deliversAWaveAndCancelsItsRefundingOrder() {
        WaveDeliverActivity waves = open(R.id.tv_wave_send, WaveDeliverActivity.class);
        ListView list = waves.findViewById(R.id.rc_stock_order_out_list);
        // Waits for wave BC0501 to appear, then presses that row's own 发货 button and confirms the
        // dialog.
        waitFor("the picked waves", () -> listRow(list, "BC0501") != null);
        findText(listRow(list, "BC0501"), "发货").performClick();
        clickDialogButton("确定");

        DeliverResultActivity result = next(DeliverResultActivity.class);
        // The first sendorder call carries the wave's pick id and both of its orders, the
        // refunding one included; the server answers per order, so one row succeeds and the other
        // reports the refund.
        WmsServer.Call send = server.getCalls("sendorder").get(0);
        assertEquals("W501", send.params.get("pickid"));
        assertEquals("[V5001, V5002]", send.params.get("vchcodes"));
        ListView rows = result.findViewById(R.id.lv_send_wave_fail_list);
        assertTrue(String.join("|", texts(listRow(rows, "BC0501-001"))).contains("发货成功"));
        assertTrue(String.join("|", texts(listRow(rows, "BC0501-002"))).contains("订单退款中"));
        // The store shows V5001 delivered and V5002 not, which matches the two result rows.
        assertTrue(order("V5001").getBooleanValue("delivered"));
        assertFalse(order("V5002").getBooleanValue("delivered"));

        // the refunding order is offered for cancelling, its goods going back to the shelves
        waitFor("the offer to cancel", () -> dialogTexts().contains("以下物流单号的订单T5002,发生截停退款等原因，是否创建返架任务？"));
        // Accepting the offer cancels V5002 and creates a return-shelf task for its trade id
        // T5002.
        clickDialogButton("确认");
        waitFor("the order cancelled", () -> dialogTexts().contains("返架任务创建成功"));
        assertTrue(order("V5002").getBooleanValue("cancelled"));
        assertEquals("T5002", server.getStore().list("returnshelftasks").getJSONObject(0).getString("tradeid"));
    }

    @Test
    public void theWaveListLoadsItsNextPageAtTheBottom() {
        // twenty more picked waves, each with an order, listed before BC0501: a full first page
        for (int i = 0; i < 20; i++) {
            // Copies wave W501 twenty times and inserts each copy at the front of the list, so
            // they come before BC0501; for example, i = 0 gives id W60 and pick number BC060, and
            // i = 19 gives W619 and BC0619.
            JSONObject wave = server.getStore().first("waves", "id", "W501").clone();
            wave.put("id", "W6" + i);
            wave.put("picknumber", "BC06" + i);
            server.getStore().list("waves").add(0, wave);
            // Gives each copied wave its own copy of order V5001, with a matching vchcode and
            // waveid, so no wave in the list is empty.
            JSONObject order = order("V5001").clone();
            order.put("vchcode", "V6" + i);
            order.put("waveid", "W6" + i);
            server.getStore().list("orders").add(order);
        }
        WaveDeliverActivity waves = open(R.id.tv_wave_send, WaveDeliverActivity.class);
        ListView list = waves.findViewById(R.id.rc_stock_order_out_list);
        // BC0619 was inserted last at index 0, so it heads the list; once it shows, the first page
        // has loaded.
        waitFor("the first page", () -> listRow(list, "BC0619") != null);
        // Twenty wave rows fill the first page, BC0501 is pushed to the next page, and the footer
        // is the 21st adapter item.
        assertEquals(20 + 1, list.getAdapter().getCount()); // and the load-more footer

        // the user's scroll ends at the list's last row
        list.setSelection(list.getCount() - 2); // the last wave (the footer after it takes no selection)
        assertNotNull("the last wave shown", listRow(list, "BC060"));
        assertEquals(20, list.getLastVisiblePosition());
        // Reads the listener the screen registered on the ListView and reports an idle scroll
        // state to it directly, as the end of a real scroll would.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The adapter grows past twenty rows plus the footer only once a second page has arrived.
        waitFor("the next page", () -> list.getAdapter().getCount() > 21);
        StringBuilder next = new StringBuilder();
        // Positions from 20 up to, but not including, the new footer are the rows of the second
        // page; each view is built fresh from the adapter, so rows off screen are read as well.
        for (int i = 20; i < list.getAdapter().getCount() - 1; i++) next.append(texts(list.getAdapter().getView(i, null, list)));
        assertTrue(next.toString(), next.toString().contains("BC0501"));
        // The second querypickforsend request asks for pageindex 1.
        assertEquals("1", server.getCalls("querypickforsend").get(1).params.get("pageindex"));
    }

    @Test
    public void deliversOrdersOneByOneAsTheyAreScanned() {
        MultDeliverActivity orders = open(R.id.tv_order_send, MultDeliverActivity.class);
        // A logistics number delivers only its own order: V5003 is delivered and V5004 is left
        // untouched.
        scan(orders, R.id.etxt_gs_code, "ZT5003");
        // The toast text ends in a space and is compared exactly.
        waitFor("the first order delivered", () -> "发货成功 ".equals(lastToast()));
        assertTrue(order("V5003").getBooleanValue("delivered"));
        assertFalse(order("V5004").getBooleanValue("delivered"));

        // A trade id (T5004) is accepted as well as a logistics number, and each scan makes its
        // own sendorder call.
        scan(orders, R.id.etxt_gs_code, "T5004");
        waitFor("the second order delivered", () -> server.getCalls("sendorder").size() == 2 && order("V5004").getBooleanValue("delivered"));
        assertEquals("[V5003]", server.getCalls("sendorder").get(0).params.get("vchcodes"));
        assertEquals("[V5004]", server.getCalls("sendorder").get(1).params.get("vchcodes"));
        // A delivery made by scanning carries pickid "0" rather than a wave's id.
        assertEquals("0", server.getCalls("sendorder").get(1).params.get("pickid"));
    }

    @Test
    public void anUnknownNumberIsToldAsAMessageInScanDelivery() {
        MultDeliverActivity orders = open(R.id.tv_order_send, MultDeliverActivity.class);
        scan(orders, R.id.etxt_gs_code, "ZT0000");
        waitFor("the message", () -> dialogTexts().contains("未找到订单：ZT0000"));
        // An unknown number brings only the not-found message, with no return-shelf offer.
        assertFalse(dialogTexts().contains("返架"));
    }

    @Test
    public void checkDeliversTwoBillsOfOneCarrierAndPrintsTheTicket() throws Exception {
        // Installed before the screen opens so that the printer is already listed as paired when
        // the print screen starts.
        BluetoothTicketPrinter printer = BluetoothTicketPrinter.install();
        CheckDeliverActivity check = openCheck();
        scan(check, R.id.iv_check_search, "ZT5005");
        // The package_weight field is read as the running count of bills scanned so far: 1, then
        // 2.
        waitFor("the first bill", () -> "1".equals(text(check, R.id.package_weight)));
        scan(check, R.id.iv_check_search, "ZT5006");
        waitFor("the second bill", () -> "2".equals(text(check, R.id.package_weight)));
        assertEquals("中通快递", text(check, R.id.package_company));

        // Submitting with print stores one checkout and then opens the Bluetooth print screen.
        click(check, R.id.tv_sava_submit_print);
        BluePrintActivity print = next(BluePrintActivity.class);
        JSONObject checkout = server.getStore().list("checkouts").getJSONObject(0);
        assertEquals("2", checkout.getString("packagecount"));
        assertEquals("U001", checkout.getString("etypeid"));
        assertTrue(order("V5005").getBooleanValue("delivered") && order("V5006").getBooleanValue("delivered"));

        ListView printers = print.findViewById(R.id.lv_blue_print_devices);
        // The printer list shows each device as its name and address on two lines, and the row is
        // found by that text.
        View row = listRow(printers, BluetoothTicketPrinter.NAME + "\n" + BluetoothTicketPrinter.ADDRESS);
        assertNotNull("the paired printer listed", row);
        // Clicks the row at its own adapter position, as a tap would, and then waits for the print
        // screen to finish.
        printers.performItemClick(row, printers.getPositionForView(row), 0);
        waitFor("the ticket printed", print::isFinishing);
        // The ticket holds the header, the checkout's batch number and the carrier name.
        String ticket = printer.receivedText();
        assertTrue(ticket, ticket.contains("复核出库票据"));
        assertTrue(ticket, ticket.contains(checkout.getString("batchnumber")));
        assertTrue(ticket, ticket.contains("中通快递"));
    }

    @Test
    public void aBillOfAnotherCarrierIsRefusedInCheckDelivery() {
        CheckDeliverActivity check = openCheck();
        scan(check, R.id.iv_check_search, "ZT5005");
        waitFor("the first bill", () -> "1".equals(text(check, R.id.package_weight)));
        // A bill of another carrier is refused, and the count and the carrier stay as they were
        // after the first bill.
        scan(check, R.id.iv_check_search, "YT5007");
        waitFor("the refusal", () -> dialogTexts().contains("当前扫描物流单不是当前物流公司"));
        assertEquals("1", text(check, R.id.package_weight));
        assertEquals("中通快递", text(check, R.id.package_company));
    }

    @Test
    public void selfPickupBillsAreCheckedOutWithTheirCompanyPersonAndPlate() {
        SelfCheckDeliverActivity check = open(R.id.tv_check_self_deliver, SelfCheckDeliverActivity.class);
        waitFor("the batch number", () -> !text(check, R.id.tv_self_batch_num).isEmpty());
        // Advances the main looper by one second because the reviewer name is set after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the reviewer shows a moment later
        assertEquals("admin", text(check, R.id.self_check_people));

        scan(check, R.id.iv_check_search, "XZ5008");
        waitFor("the first bill", () -> "1".equals(text(check, R.id.tv_self_order_count)));
        scan(check, R.id.iv_check_search, "T5009");
        waitFor("the second bill", () -> "2".equals(text(check, R.id.tv_self_order_count)));
        // The two bills' weights add up to a total shown as 4.0.
        assertEquals("4.0", text(check, R.id.tv_self_check_total_weight));

        click(check, R.id.dispatch_company);
        waitFor("the companies", () -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView companies = popup.getContentView().findViewById(R.id.lv_sereach_select);
        // Builds the first company row straight from the adapter and clicks it at position 0.
        View company = companies.getAdapter().getView(0, null, companies);
        assertEquals("城东配送", ((TextView) company).getText().toString());
        companies.performItemClick(company, 0, 0);
        type(check, R.id.dispatch_people, "张师傅");
        type(check, R.id.mobile, "13900000000");
        type(check, R.id.plate_number, "浙A12345");

        click(check, R.id.tv_sava_submit);
        waitFor("the bills checked out", () -> dialogTexts().contains("复核发货成功"));
        JSONObject checkout = server.getStore().list("checkouts").getJSONObject(0);
        // The checkout stores the freight and distribution company ids from the store next to the
        // names and details the user typed.
        assertEquals("F003", checkout.getString("freightbtypeid"));
        assertEquals("D001", checkout.getString("distributioncompanyid"));
        assertEquals("城东配送", checkout.getString("distributioncompanyname"));
        assertEquals("张师傅", checkout.getString("distributionperson"));
        assertEquals("13900000000", checkout.getString("phone"));
        assertEquals("浙A12345", checkout.getString("platenumber"));
        assertEquals("[\"V5008\",\"V5009\"]", checkout.getJSONArray("vchcodes").toJSONString());
        assertTrue(order("V5008").getBooleanValue("delivered") && order("V5009").getBooleanValue("delivered"));
        // After a successful checkout the order count field is empty again, ready for the next
        // batch.
        assertEquals("", text(check, R.id.tv_self_order_count));
    }

    @Test
    public void aCourierBillIsRefusedInSelfPickupCheck() {
        SelfCheckDeliverActivity check = open(R.id.tv_check_self_deliver, SelfCheckDeliverActivity.class);
        waitFor("the batch number", () -> !text(check, R.id.tv_self_batch_num).isEmpty());
        scan(check, R.id.iv_check_search, "ZT5005");
        // A courier bill is refused in self-pickup and nothing is counted.
        waitFor("the refusal", () -> dialogTexts().contains("当前扫描物流单不是线下自提物流单或运保保物流单"));
        assertEquals("", text(check, R.id.tv_self_order_count));
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** From the main menu through 发货 to one of the delivery screens. */
    private static <T extends Activity> T open(int choice, Class<T> screen) {
        // Every delivery test starts with a fresh password sign-in as admin.
        MainActivity main = signIn("admin");
        openTile(main, "发货");
        SendSelectActivity select = next(SendSelectActivity.class);
        click(select, choice);
        return next(screen);
    }

    /** 校验发货, once its batch number and reviewer show. */
    private static CheckDeliverActivity openCheck() {
        CheckDeliverActivity check = open(R.id.tv_check_send, CheckDeliverActivity.class);
        // Waits for the batch number, then checks that the reviewer is the signed-in user.
        waitFor("the batch number", () -> !text(check, R.id.batch_number).isEmpty());
        assertEquals("admin", text(check, R.id.tv_check_man));
        return check;
    }

    /**
     * Returns the first order in the store with this vchcode; the assertions read and change this
     * live object.
     */
    private static JSONObject order(String vchcode) {
        return server.getStore().first("orders", "vchcode", vchcode);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A wedge scanner's input: the code typed into the field, then Enter. */
    private static void scan(Activity a, int field, String code) {
        // Focus comes first, then the code, then Done; the final idle runs whatever the screen
        // posted to the main looper before the caller checks the result.
        EditText e = a.findViewById(field);
        e.requestFocus();
        e.setText(code);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
