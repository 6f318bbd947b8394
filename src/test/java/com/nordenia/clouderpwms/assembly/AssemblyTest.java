/*
 * Tests the assembly-bill flow against the stub WMS server. openBill signs in, opens the tile,
 * checks a bill and starts picking. shelfPage and pick scan a material, its shelf and the goods.
 * submit closes the shelf page and hands a result back to the bill, and qty sums the stock in the
 * server's store. The four tests cover a complete pick and assembly, a refused submit with one
 * material short, a serial material under strict control, and a batch material counted on its
 * batch page. Because the screens are driven by scans, the static clock and scan()'s pause keep
 * every scan far enough from the previous one.
 */
package com.nordenia.clouderpwms.assembly;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList.MOListActivity;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList.MOProductListActivity;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductShelf.MOProductShelfActivity;
import com.nordenia.clouderpwms.activity.refactor.moserialnumber.serialnumber.CheckMOSerialNumberActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Classes of the instrumented package are loaded through Robolectric's instrumenting class loader,
 * so their time reads follow the shadow clock that idling the looper moves.
 */
@Config(instrumentedPackages = "com.nordenia.clouderpwms.utils.common")
public class AssemblyTest extends AppTest {

    /** The screens let a scan through only 1.5 s after the previous one (Common.isFastClick, on the clock of the
     *  instrumented package), and the app's classes live on from test to test: the clock goes on from where the last
     *  test left it, and scan() lets the time pass. */
    private static long clock = System.currentTimeMillis();

    @Before
    public void clockGoesOn() {
        // Each test resumes the shadow clock at the time the previous test left it.
        SystemClock.setCurrentTimeMillis(clock);
    }

    @After
    public void clockStops() {
        // Keeps the time reached, including every pause of this test, for the next test to start
        // from.
        clock = ShadowSystem.currentTimeMillis();
    }

    @Test
    public void picksTheMaterialsOfABillAndAssemblesIt() {
        MOProductListActivity bill = openBill("ZZ-20240501-001");
        // One scan per unit: 4 of the first material from A-01-01 and 2 of the second from
        // A-01-03.
        pick(bill, "6900000000017", "A-01-01", 4);
        pick(bill, "6900000000079", "A-01-03", 2);

        click(bill, R.id.btn_mo_product_list_submit);
        // The confirm button of the result dialog shows once the server has answered the assemble
        // call.
        waitFor("the bill assembled", () -> findText(dialogRoot(bill), "确定") != null);
        findText(dialogRoot(bill), "确定").performClick();
        assertTrue(bill.isFinishing());

        JSONObject stored = server.getStore().first("assemblybills", "vchcode", "9001");
        // Status 1 marks the bill as assembled, against 0 for a bill left unassembled in the test
        // below.
        assertEquals(1, stored.getIntValue("status"));
        // Expected stock after assembly, each value summed over all stock lines of that shelf and
        // SKU by qty.
        assertEquals(36, qty("S101", "SKU001"), 0);
        assertEquals(8, qty("S103", "SKU005"), 0);
        assertEquals(0, qty("S002", "SKU001"), 0);
        assertEquals(2, qty("S001", "SKU004"), 0);
    }

    @Test
    public void aBillWithAMaterialNotFullyPickedIsNotAssembled() {
        MOProductListActivity bill = openBill("ZZ-20240501-001");
        pick(bill, "6900000000017", "A-01-01", 4);

        click(bill, R.id.btn_mo_product_list_submit);
        // The refusal is a dialog: no assemble call reaches the server and the stored status stays
        // 0.
        assertTrue(texts(dialogRoot(bill)).toString().contains("原材料未拣货完成"));
        assertTrue(server.getCalls("assemblybills.assemble").isEmpty());
        assertEquals(0, server.getStore().first("assemblybills", "vchcode", "9001").getIntValue("status"));
    }

    @Test
    public void aSerialMaterialUnderStrictControlIsPickedByItsSerials() {
        // Turns on strict serial control in the stored company config before openBill signs in, so
        // the session sees it.
        server.getStore().list("companies").getJSONObject(0).getJSONObject("systemconfig").put("serialnostrictcontrol", true);
        MOProductListActivity bill = openBill("ZZ-20240502-001");
        MOProductShelfActivity page = shelfPage(bill, "6900000000086", "A-01-03");
        scan(page.findViewById(R.id.edit_goods_code), "6900000000086");
        CheckMOSerialNumberActivity serials = next(CheckMOSerialNumberActivity.class);
        click(serials, R.id.btn_submit);
        // Submitting before any serial is scanned is refused with a dialog.
        assertTrue(texts(dialogRoot(serials)).toString().contains("序列号未校验完成"));
        scan(serials.findViewById(R.id.etxt_gs_code), "SN0601");
        click(serials, R.id.btn_submit);
        assertTrue(serials.isFinishing());
        // The finished serial screen's result code and intent are handed to the shelf page
        // directly, as the screen would receive them on return.
        shadowOf(page).receiveResult(new Intent(page, CheckMOSerialNumberActivity.class),
                shadowOf(serials).getResultCode(), shadowOf(serials).getResultIntent());
        ListView shelves = page.findViewById(R.id.lv_mo_ptype_shelf_list);
        // The single checked serial counts as 1 on the shelf row.
        waitFor("the serial counted", () -> texts(row(shelves, "A-01-03")).contains("1"));
        submit(bill, page);

        // After the submit, the store holds 1 of SKU006 on each of S103 and S002.
        assertEquals(1, qty("S103", "SKU006"), 0);
        assertEquals(1, qty("S002", "SKU006"), 0);
    }

    @Test
    public void aBatchMaterialIsCountedOnTheBatchPage() {
        MOProductListActivity bill = openBill("ZZ-20240502-001");
        MOProductShelfActivity page = shelfPage(bill, "6900000000031", "A-01-02");
        scan(page.findViewById(R.id.edit_goods_code), "6900000000031");
        PTypeBatchListActivity batches = next(PTypeBatchListActivity.class);
        RecyclerView rows = batches.findViewById(R.id.recycleView);
        waitFor("the shelf's batches", () -> rowTexts(rows).contains("批次：B20240101"));
        // Tapping the first batch row opens the quantity popup; idling the looper shows it before
        // its field is filled.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialogRoot(batches).findViewById(R.id.et_pop_inputnumber)).setText("3");
        // Confirming the popup enters 3 for the batch, and tv_submit returns that choice to the
        // shelf page.
        dialogRoot(batches).findViewById(R.id.tv_popinput_cover).performClick();
        click(batches, R.id.tv_submit);
        assertTrue(batches.isFinishing());
        shadowOf(page).receiveResult(new Intent(page, PTypeBatchListActivity.class),
                shadowOf(batches).getResultCode(), shadowOf(batches).getResultIntent());
        ListView shelves = page.findViewById(R.id.lv_mo_ptype_shelf_list);
        waitFor("the batch counted", () -> texts(row(shelves, "A-01-02")).contains("3"));
        submit(bill, page);

        // S102 ends with 45 of SKU002, and the first stock line of S002 carries the chosen batch
        // with the 3 units.
        assertEquals(45, qty("S102", "SKU002"), 0);
        JSONObject moved = server.getStore().where("stock", "shelfid", "S002").get(0);
        assertEquals("B20240101", moved.getString("batchno"));
        assertEquals(3, moved.getDoubleValue("qty"), 0);
    }

    /** From the main menu tile to the bill, checked in the list and opened with 拣货. */
    private static MOProductListActivity openBill(String number) {
        MainActivity main = signIn("admin");
        openTile(main, "生产组装");
        MOListActivity list = next(MOListActivity.class);
        ListView bills = list.findViewById(R.id.lv_mo_list);
        // The bill list fills from the server, so the test waits until a row holding the number is
        // shown.
        waitFor("the bills", () -> row(bills, number) != null);
        row(bills, number).findViewById(R.id.cb_bill_check).performClick();
        click(list, R.id.tv_do_pick);
        MOProductListActivity bill = next(MOProductListActivity.class);
        ListView materials = bill.findViewById(R.id.mo_fragment_out_product_listview);
        // The materials also arrive from the server; an adapter with at least one row means they
        // have loaded.
        waitFor("the materials", () -> materials.getAdapter() != null && materials.getAdapter().getCount() > 0);
        return bill;
    }

    /** Scans a material on the bill, then on the shelf page its shelf and the goods, count times, and submits. */
    private static void pick(MOProductListActivity bill, String barcode, String shelf, int count) {
        MOProductShelfActivity page = shelfPage(bill, barcode, shelf);
        ListView shelves = page.findViewById(R.id.lv_mo_ptype_shelf_list);
        // Each scan adds one, so after the i-th scan (counting from 0) the row must show i + 1: 1,
        // 2, 3, 4 for count 4.
        for (int i = 0; i < count; i++) {
            scan(page.findViewById(R.id.edit_goods_code), barcode);
            // The count is copied to a fresh local because the lambda needs an effectively final
            // value.
            int scanned = i + 1;
            waitFor("the count", () -> texts(row(shelves, shelf)).contains(String.valueOf(scanned)));
        }
        submit(bill, page);
    }

    /** The shelf page of a material scanned on the bill, with the shelf scanned. */
    private static MOProductShelfActivity shelfPage(MOProductListActivity bill, String barcode, String shelf) {
        scan(bill.findViewById(R.id.mo_goods_code), barcode);
        MOProductShelfActivity page = next(MOProductShelfActivity.class);
        ListView shelves = page.findViewById(R.id.lv_mo_ptype_shelf_list);
        waitFor("the shelves holding it", () -> row(shelves, shelf) != null);
        scan(page.findViewById(R.id.edit_shelf_code), shelf);
        return page;
    }

    /** Submits the shelf page and hands its end back to the bill. */
    private static void submit(MOProductListActivity bill, MOProductShelfActivity page) {
        click(page, R.id.btn_submit);
        // The page closes only after the server accepts the pick, and a success toast confirms it.
        waitFor("the materials taken down", page::isFinishing);
        assertEquals("提交成功", lastToast());
        // The bill receives a cancelled result with no intent, so its result handling runs; idling
        // lets the handling finish before the next scan.
        shadowOf(bill).receiveResult(new Intent(bill, MOProductShelfActivity.class), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A scan: the code typed into the field and Enter, after the pause the screen wants between scans. */
    private static void scan(EditText field, String code) {
        // 1600 ms is just past the 1.5 s gap: a scan at t = 0 lets the next one through at 1600.
        // Idling for it also moves the shadow clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        field.setText(code);
        // IME_ACTION_DONE stands for the Enter key that ends a scan.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row of a list holding the text, or null. */
    private static View row(ListView list, String text) {
        // A ListView makes child views only for rows that fit after layout, so it is laid out at
        // 480 by 4000 pixels to bring the rows into being; rows below that height give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static double qty(String shelfid, String skuid) {
        // Adds every stock line with the shelf id and SKU, so separate batches on one shelf count
        // together; no match gives 0.
        double qty = 0;
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (line.getString("skuid").equals(skuid)) qty += line.getDoubleValue("qty");
        }
        return qty;
    }
}
