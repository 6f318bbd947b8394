/*
 * Runs goods inspection and wave inspection, reached through the 验货 tile and `ExamSelectActivity`,
 * against the stub server. Scanning an order loads its goods, and each goods scan lowers the
 * shortfall shown in the status field until it reads complete; only then is the result submitted.
 * Serial goods go through the serial number screen, whose result is handed back by hand. Refunding
 * or refunded orders bring offers to create return-shelf tasks. The assertions read dialogs
 * through `shows`, and they read the server's recorded calls and store flags.
 */
package com.nordenia.clouderpwms.inspect;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.inspection.ExamSelectActivity;
import com.nordenia.clouderpwms.activity.refactor.inspection.GoodsInspectionActivity;
import com.nordenia.clouderpwms.activity.refactor.inspection.waveexam.ExamWaveActivity;
import com.nordenia.clouderpwms.activity.refactor.serialnumber.CheckSerialNumberActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InspectionTest extends AppTest {

    @Test
    public void inspectAnOrderByScanningItsGoodsAndSubmit() {
        GoodsInspectionActivity exam = openInspection();
        // T1001 loads two goods lines with three pieces still to inspect.
        scan(exam, "T1001");
        waitFor("the order's goods", () -> rowTexts(list(exam)).contains("保温杯 500ml"));
        assertEquals("T1001", ((TextView) exam.findViewById(R.id.txt_eg_code)).getText().toString());
        assertEquals("差3件", status(exam));

        // Two cup scans and one milk scan: the shortfall goes from 3 to 2 to 1, and then the
        // status reads complete.
        scan(exam, "6900000000017");
        waitFor("the first cup counted", () -> status(exam).equals("差2件"));
        scan(exam, "6900000000017");
        waitFor("the second cup counted", () -> status(exam).equals("差1件"));
        scan(exam, "6900000000031");
        waitFor("the milk counted", () -> status(exam).equals("验货完成"));

        click(exam, R.id.btn_submit);
        waitFor("the submit answered", () -> shows(exam, "验货成功"));
        // A single examineorder call marks the order as examined, and the goods list is emptied
        // for the next order.
        assertEquals(1, server.getCalls("examineorder").size());
        assertTrue(server.getStore().first("orders", "tradeid", "T1001").getBooleanValue("examined"));
        assertEquals(0, list(exam).getAdapter().getItemCount());
    }

    @Test
    public void goodsNotInTheOrderAreRefused() {
        GoodsInspectionActivity exam = openInspection();
        scan(exam, "T1001");
        waitFor("the order's goods", () -> list(exam).getAdapter().getItemCount() == 2);

        // A barcode from outside the order is refused: the shortfall stays at 3 and the order is
        // not examined.
        scan(exam, "6900000000055");
        waitFor("the refusal", () -> shows(exam, "该商品不在订单中"));
        assertEquals("差3件", status(exam));
        assertFalse(server.getStore().first("orders", "tradeid", "T1001").getBooleanValue("examined"));
    }

    @Test
    public void inspectSerialGoodsThroughTheSerialNumberScreen() {
        GoodsInspectionActivity exam = openInspection();
        scan(exam, "T1005");
        waitFor("the order's goods", () -> list(exam).getAdapter().getItemCount() == 1);
        // In order T1005 this barcode belongs to serial goods, so the scan opens the serial number
        // screen instead of counting.
        scan(exam, "6900000000055");
        CheckSerialNumberActivity serials = next(CheckSerialNumberActivity.class);
        scan(serials, "SN0002");
        click(serials, R.id.btn_submit);
        waitFor("the serial number accepted", serials::isFinishing);
        // The serial number travels in the details parameter as JSON: the first detail, then its
        // serialNOs array, then the first entry's sNNo.
        assertEquals("SN0002", JSON.parseArray(server.getCalls("serialno.check.out").get(0).params.get("details"))
                .getJSONObject(0).getJSONArray("serialNOs").getJSONObject(0).getString("sNNo"));
        // Hands the serial screen's result back to the inspection screen; only after this does the
        // goods line count as inspected.
        shadowOf(exam).receiveResult(serials.getIntent(), shadowOf(serials).getResultCode(), shadowOf(serials).getResultIntent());
        waitFor("the goods inspected", () -> status(exam).equals("验货完成"));

        click(exam, R.id.btn_submit);
        waitFor("the submit answered", () -> shows(exam, "验货成功"));
        // The examined data stored for the order keeps the serial number in its SnNoList.
        JSONObject examined = server.getStore().first("orders", "tradeid", "T1005").getJSONArray("examinedata").getJSONObject(0);
        assertEquals("SN0002", examined.getJSONArray("SnNoList").getJSONObject(0).getString("sNNo"));
    }

    @Test
    public void aRefundingOrderOffersReturnToShelf() {
        GoodsInspectionActivity exam = openInspection();
        // SF1002 is the logistics number of the refunding order T1002, and scanning it brings a
        // dialog with three choices.
        scan(exam, "SF1002");
        waitFor("the refund prompt", () -> findText(dialogRoot(exam), "返架") != null);
        assertTrue(texts(dialogRoot(exam)).containsAll(Arrays.asList("取消", "返架", "继续验货")));

        findText(dialogRoot(exam), "返架").performClick();
        waitFor("the return task", () -> shows(exam, "返架任务创建成功"));
        JSONObject order = server.getStore().first("orders", "tradeid", "T1002");
        assertTrue(order.getBooleanValue("cancelled"));
        assertEquals("T1002", server.getStore().list("returnshelftasks").getJSONObject(0).getString("tradeid"));
        // The cancel request carries the scanned logistics number, not the trade id.
        assertEquals("[\"SF1002\"]", server.getCalls("cancelordersinwavepicking").get(0).params.get("keylist"));
    }

    @Test
    public void aRefundedOrderIsRefusedWithTheOfferToReturnItToShelf() {
        // Sets T1001's status to -68 before the screen opens; with that value in the store, the
        // test expects the scan to be refused with a return-shelf offer.
        server.getStore().first("orders", "tradeid", "T1001").put("status", -68);
        GoodsInspectionActivity exam = openInspection();
        scan(exam, "SF1001");
        waitFor("the offer", () -> findText(dialogRoot(exam), "订单已退款，是否创建返架任务？") != null);
        findText(dialogRoot(exam), "确认").performClick();
        waitFor("the return task", () -> shows(exam, "返架任务创建成功"));
        assertEquals("T1001", server.getStore().list("returnshelftasks").getJSONObject(0).getString("tradeid"));
    }

    @Test
    public void inspectAPickedWaveAndSeeItsFailingOrder() {
        ExamSelectActivity select = openTile();
        // This choice leads to wave inspection, where a pick number is scanned and then confirmed.
        click(select, R.id.tv_container_shelf);
        ExamWaveActivity wave = next(ExamWaveActivity.class);
        scan(wave, "BC0001");
        waitFor("the confirmation", () -> findText(dialogRoot(wave), "确定") != null);
        findText(dialogRoot(wave), "确定").performClick();

        ListView results = wave.findViewById(R.id.lv_exam_wave_fail_list);
        // The wave has two orders, and each gets a result row.
        waitFor("the results", () -> results.getAdapter().getCount() == 2);
        List<String> shown = rows(results);
        assertEquals("002", shown.get(0));
        assertTrue(shown.containsAll(Arrays.asList("YT1004", "订单已截停", "YT1003", "验货成功")));
        assertTrue(server.getStore().first("orders", "tradeid", "T1003").getBooleanValue("examined"));
        assertFalse(server.getStore().first("orders", "tradeid", "T1004").getBooleanValue("examined"));

        // The return-shelf offer for the stopped order comes after the result list.
        waitFor("the return-shelf offer", () -> shows(wave, "YT1004,发生截停退款等原因，是否创建返架任务？"));
        findText(dialogRoot(wave), "确认").performClick();
        waitFor("the return task", () -> shows(wave, "返架任务创建成功"));
        assertEquals("[\"YT1004\"]", server.getCalls("cancelordersinwavepicking").get(0).params.get("keylist"));
        assertTrue(server.getStore().first("orders", "tradeid", "T1004").getBooleanValue("cancelled"));
    }

    private ExamSelectActivity openTile() {
        openTile(signIn("admin"), "验货");
        return next(ExamSelectActivity.class);
    }

    private GoodsInspectionActivity openInspection() {
        ExamSelectActivity select = openTile();
        click(select, R.id.tv_put_goods);
        return next(GoodsInspectionActivity.class);
    }

    /**
     * Always types into the etxt_gs_code field of the given screen, the serial number screen
     * included, with no focus change and no looper idle.
     */
    private static void scan(Activity a, String code) {
        EditText field = a.findViewById(R.id.etxt_gs_code);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Whether the showing dialog has a text holding this one (message dialogs put the title before it). */
    private static boolean shows(Activity a, String text) {
        for (String t : texts(dialogRoot(a))) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.lv_eg_goods_list);
    }

    private static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_eg_status)).getText().toString();
    }

    /**
     * Builds each row fresh from the adapter and collects all of its texts, so rows off screen are
     * included.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }
}
