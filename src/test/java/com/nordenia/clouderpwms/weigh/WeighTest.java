package com.nordenia.clouderpwms.weigh;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.weight.BluetoothScaleActivity;
import com.nordenia.clouderpwms.activity.refactor.weight.bluetoothdevice.BluetoothDevicesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubs.devices.BluetoothScaleDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = BluetoothScaleDevice.class)
public class WeighTest extends AppTest {

    private MainActivity main;

    @Before
    public void pairTheScale() {
        BluetoothScaleDevice.install();
    }

    @Test
    public void connectToThePairedScaleFromTheDeviceList() {
        BluetoothScaleActivity scale = openScale();
        assertEquals("未连接", status(scale));
        connect(scale);
        assertEquals("已连接", status(scale));

        // The scale connected last is connected again when the screen opens next time.
        scale.onBackPressed();
        assertTrue(scale.isFinishing());
        BluetoothScaleActivity again = reopen();
        waitFor("the reconnection", () -> status(again).equals("已连接"));
        assertTrue(BluetoothScaleDevice.appConnected());
    }

    @Test
    public void readAWeightInGramsAndOneInKilograms() {
        BluetoothScaleActivity scale = openScale();
        connect(scale);

        // Two spaces before the unit: the empty token between them must not overwrite the weight.
        BluetoothScaleDevice.send("+1500  g\r\n");
        waitFor("the gram reading", () -> text(scale, R.id.tv_bs_shipweight).equals("1.5"));
        assertEquals("1500", weightField(scale).getText().toString());
        assertEquals("g", text(scale, R.id.tv_unit));

        BluetoothScaleDevice.send("1.234 kg\r\n");
        waitFor("the kilogram reading", () -> text(scale, R.id.tv_bs_shipweight).equals("1.234"));
        assertEquals("kg", text(scale, R.id.tv_unit));
    }

    @Test
    public void scanAnOrderAndSubmitTheScalesWeight() {
        BluetoothScaleActivity scale = openScale();
        connect(scale);
        BluetoothScaleDevice.send("+1500 g\r\n");
        waitFor("the reading", () -> text(scale, R.id.tv_bs_shipweight).equals("1.5"));

        scan(scale, "T1801");
        waitFor("the weight submitted", () -> "提交成功！".equals(lastToast()));
        JSONObject order = server.getStore().first("orders", "tradeid", "T1801");
        assertEquals(1.5, order.getDoubleValue("weight"), 0);
        assertTrue(order.getBooleanValue("weighed"));
        assertFalse(order.getBooleanValue("weighterror"));
        assertEquals("V1801", server.getCalls("updateweight").get(0).params.get("orderid"));
        assertEquals("", text(scale, R.id.tv_bs_orderNumber));
    }

    @Test
    public void submitAWeightTypedIn() {
        BluetoothScaleActivity scale = openScale();
        weightField(scale).setText("1.5");
        weightField(scale).onEditorAction(EditorInfo.IME_ACTION_DONE);

        scan(scale, "ZT1801");
        waitFor("the weight submitted", () -> "提交成功！".equals(lastToast()));
        assertEquals(1.5, server.getStore().first("orders", "tradeid", "T1801").getDoubleValue("weight"), 0);
        assertEquals("ZT1801", server.getCalls("updateweight").get(0).params.get("keyword"));
    }

    @Test
    public void aWeightOutsideTheAllowedDeviationAsksToConfirm() {
        server.getStore().company(COMPANY).getJSONObject("systemconfig").put("isweightcheck", true);
        server.getStore().user(COMPANY, "admin").getJSONObject("userPowers").put("ignoreweightcheck", true);
        BluetoothScaleActivity scale = openScale();
        connect(scale);
        BluetoothScaleDevice.send("1.234 kg\r\n");
        waitFor("the reading", () -> text(scale, R.id.tv_bs_shipweight).equals("1.234"));

        // The order's goods weigh 2 x 0.75 kg.
        scan(scale, "T1801");
        waitFor("the confirmation", () -> shows(scale, "称重重量超过估重重量，请确认是否继续？"));
        assertTrue(texts(dialogRoot(scale)).containsAll(Arrays.asList("忽略并继续", "返回重新称重")));
        assertTrue(server.getCalls("updateweight").isEmpty());

        findText(dialogRoot(scale), "忽略并继续").performClick();
        waitFor("the weight submitted", () -> "提交成功！".equals(lastToast()));
        JSONObject order = server.getStore().first("orders", "tradeid", "T1801");
        assertEquals(1.234, order.getDoubleValue("weight"), 0);
        assertTrue(order.getBooleanValue("weighterror"));
    }

    @Test
    public void aRefundingOrderOffersReturnToShelf() {
        BluetoothScaleActivity scale = openScale();
        weightField(scale).setText("0.8");

        scan(scale, "SF1002");
        waitFor("the refund prompt", () -> findText(dialogRoot(scale), "返架") != null);
        assertTrue(texts(dialogRoot(scale)).containsAll(Arrays.asList("取消", "返架", "强制提交")));
        findText(dialogRoot(scale), "返架").performClick();
        waitFor("the return task", () -> shows(scale, "返架任务创建成功"));
        assertTrue(server.getStore().first("orders", "tradeid", "T1002").getBooleanValue("cancelled"));
        assertEquals("[\"SF1002\"]", server.getCalls("cancelordersinwavepicking").get(0).params.get("keylist"));
        assertTrue(server.getCalls("updateweight").isEmpty());
    }

    @Test
    public void anOrderScannedBeforeWeighingIsRefused() {
        BluetoothScaleActivity scale = openScale();
        scan(scale, "T1801");
        waitFor("the refusal", () -> shows(scale, "请先称重再扫描订单/物流单"));
        assertTrue(server.getCalls("updateweight").isEmpty());
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    private BluetoothScaleActivity openScale() {
        main = signIn("admin");
        return reopen();
    }

    /** Taps the tile on the main menu. */
    private BluetoothScaleActivity reopen() {
        openTile(main, "称重");
        return opened();
    }

    private BluetoothScaleActivity opened() {
        BluetoothScaleActivity scale = next(BluetoothScaleActivity.class);
        waitFor("the operators and first weights", () -> !server.getCalls("getetypes").isEmpty()
                && !server.getCalls("getdefaultfreightdatasource").isEmpty());
        return scale;
    }

    /** Through the header's gear to the device list, where the user taps the paired scale. */
    private void connect(BluetoothScaleActivity scale) {
        click(scale, R.id.iv_header_status);
        ShadowActivity.IntentForResult pick = shadowOf(scale).getNextStartedActivityForResult();
        BluetoothDevicesActivity devices = (BluetoothDevicesActivity) start(pick.intent);
        ExpandableListView list = devices.findViewById(R.id.rv_bluetooth_devices_list);
        waitFor("the paired scale listed", () -> findText(list, BluetoothScaleDevice.NAME) != null);
        assertNotNull(findText(list, "已配对设备"));
        View row = (View) findText(list, BluetoothScaleDevice.NAME).getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertTrue(devices.isFinishing());
        shadowOf(scale).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        waitFor("the connection", () -> BluetoothScaleDevice.appConnected() && status(scale).equals("已连接"));
    }

    private static void scan(Activity a, String code) {
        EditText field = a.findViewById(R.id.etxt_gs_code);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static EditText weightField(Activity a) {
        return a.findViewById(R.id.weight_view).findViewById(R.id.edit_weight);
    }

    private static String status(Activity a) {
        return text(a, R.id.tv_status);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the showing dialog has a text holding this one (message dialogs put the title before it). */
    private static boolean shows(Activity a, String text) {
        for (String t : texts(dialogRoot(a))) {
            if (t.contains(text)) return true;
        }
        return false;
    }
}
