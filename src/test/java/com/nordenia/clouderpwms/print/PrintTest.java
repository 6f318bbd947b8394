/*
 * Drives the app's print flows under Robolectric against two local print services: a CaiNiao print
 * component and an RWX print manager. Both are started once per class and reset before each test,
 * so the jobs they record start empty. Most tests sign in and point the printer settings at both
 * services' loopback ports through usePrintServices. They then work the settings screen, the
 * PrinterSelectDialog, PrintHelper or the packing screen, and wait for a result. Dialog outcomes
 * reach the shared told list through the callback installed in openPrintDialog. Tests compare the
 * services' jobs with the inherited server's recorded calls and stored orders.
 */
package com.nordenia.clouderpwms.print;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.config.print.PrintIpsetActivity;
import com.nordenia.clouderpwms.activity.refactor.config.print.PrintOpenOrCloseActivity;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.PackageChooseActivity;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.doPackage.GoodsPackageActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.SPUtil;
import com.nordenia.clouderpwms.utils.printer.PrintHelper;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.BaseOrderPrintEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailFieldEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxDetailEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxMasterEntity;
import com.nordenia.clouderpwms.view.PrinterSelectDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.print.CaiNiaoPrintComponent;
import stubs.print.RwxPrintManager;

import static com.nordenia.clouderpwms.shelve.ShelvingTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintTest extends AppTest {

    /**
     * Shared by every test of the class. The null check in startPrintServices starts them at most
     * once, and freshPrintServices clears their state between tests.
     */
    private static CaiNiaoPrintComponent cainiao;
    private static RwxPrintManager rwx;
    /** What the print dialog's caller was told: the failed-document count of each confirm, -1 for a cancel. */
    private final List<Integer> told = new CopyOnWriteArrayList<>();

    /**
     * The printer names registered here are the ones later tests pick in the dialog, find in jobs,
     * and see listed in the RWX check toast.
     */
    @BeforeClass
    public static void startPrintServices() {
        if (cainiao == null) {
            cainiao = CaiNiaoPrintComponent.start("菜鸟热敏打印机", "办公室打印机");
            rwx = RwxPrintManager.start("快递单打印机", "A4激光打印机");
        }
    }

    /**
     * Both services outlive single tests, so they are reset before each one. Counts such as
     * getJobs().size() == 1 then cover only the current test's prints.
     */
    @Before
    public void freshPrintServices() {
        cainiao.reset();
        rwx.reset();
    }

    /**
     * The CaiNiao port field shows 13528 before any editing. Typing the addresses alone already
     * updates Common.getPrinter(). Each check button ends in its own toast, and the RWX toast
     * lists the manager's two printer names joined by a newline.
     */
    @Test
    public void thePrintSettingsSaveTheAddressesAndCheckBothServices() {
        PrintIpsetActivity settings = printSettings(signIn("admin"));
        assertEquals("13528", text(settings, R.id.ev_printer_cainiao_port));
        enterAddresses(settings, cainiao.getPort(), rwx.getPort());
        assertEquals("127.0.0.1", Common.getPrinter().getCainiaoAddress());
        assertEquals(String.valueOf(cainiao.getPort()), Common.getPrinter().getCainiaoPort());
        assertEquals("127.0.0.1", Common.getPrinter().getRwxAddress());
        assertEquals(String.valueOf(rwx.getPort()), Common.getPrinter().getRwxPort());

        click(settings, R.id.btn_printer_check_cainiao);
        waitFor("the CaiNiao check", () -> "打印服务配置检测正常".equals(lastToast()));
        click(settings, R.id.btn_printer_check_rwx);
        waitFor("the RWX check", () -> "快递单打印机\nA4激光打印机".equals(lastToast()));
    }

    @Test
    public void aCheckReportsAFailureWhenNothingListensOnThePort() throws IOException {
        // Binding port 0 lets the OS hand out a free port, and the try block closes it at once.
        // Nothing should listen there when both checks try to connect, so each check shows its
        // failure toast.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        PrintIpsetActivity settings = printSettings(signIn("admin"));
        enterAddresses(settings, closed, closed);
        click(settings, R.id.btn_printer_check_cainiao);
        waitFor("the CaiNiao failure", () -> "检测失败，请确认配置信息是否正确".equals(lastToast()));
        click(settings, R.id.btn_printer_check_rwx);
        waitFor("the RWX failure", () -> "未找到本地打印机！".equals(lastToast()));
    }

    /**
     * The print-settings tile is missing until the switch is turned on. Turning it on must both
     * persist print_open_config and set the login info's flag. The main screen is paused and
     * resumed around the switch screen, and only then does the grid offer the tile.
     */
    @Test
    public void thePrintSwitchInThePersonMenuBringsThePrintSettingsTile() {
        MainActivity main = signIn("admin");
        assertFalse(tiles(main).contains("打印配置"));
        personMenu(main, R.id.person_audiosetting);
        // Pausing by hand lets the later resume replay the return from the switch screen; the tile
        // check after resume depends on that lifecycle step.
        pause(main);
        PrintOpenOrCloseActivity onOff = next(PrintOpenOrCloseActivity.class);
        assertFalse(((ToggleButton) onOff.findViewById(R.id.tb_print_set)).isChecked());
        click(onOff, R.id.tb_print_set);
        assertTrue(SPUtil.getBoolean("print_open_config", false));
        assertTrue(Common.getLoginInfo().isPrinOpen());
        click(onOff, R.id.iv_header_back);
        // The header back button finishes the switch screen rather than opening another.
        assertTrue(onOff.isFinishing());
        resume(main);

        assertTrue(tiles(main).contains("打印配置"));
        openTile(main, "打印配置");
        next(PrintIpsetActivity.class);
    }

    /**
     * A CaiNiao template reveals the network row, and picking a network fills its account number
     * and offers the VIP option. Once ticked, VIP reaches getprintdatalist as svcvip=true. The
     * print confirms with 0 failures, stores waybill ZT0000000001 on the order, and sends the
     * component one job with one document.
     */
    @Test
    public void aCaiNiaoTemplatePrintsTheOrdersWaybillThroughThePrintComponent() {
        MainActivity main = signIn("admin");
        usePrintServices(main);
        PrinterSelectDialog dialog = openPrintDialog(main, "V9001");
        choose(dialog, R.id.tv_temp_printer, "中通菜鸟电子面单");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_net_layout).getVisibility());
        choose(dialog, R.id.tv_net_printer, "杭州西湖网点");
        assertEquals("ZTO-HZ-0571", ((TextView) dialog.findViewById(R.id.tv_use_num_printer)).getText().toString());
        assertEquals("zto offers VIP at this network", View.VISIBLE, dialog.findViewById(R.id.ll_svcvip).getVisibility());
        dialog.findViewById(R.id.cb_tv_svcvip).performClick();
        choose(dialog, R.id.tv_machine_printer, "菜鸟热敏打印机");
        dialog.findViewById(R.id.tv_printer).performClick();
        waitFor("the print result", () -> !told.isEmpty());

        assertEquals(Arrays.asList(0), told);
        // Only the first getprintdatalist call is inspected, since this print asks for one order.
        assertEquals("true", server.getCalls("getprintdatalist").get(0).params.get("svcvip"));
        String waybill = server.getStore().first("orders", "vchcode", "V9001").getString("freightbillno");
        assertEquals("ZT0000000001", waybill);
        assertEquals(1, cainiao.getJobs().size());
        JSONObject job = cainiao.getJobs().get(0);
        assertEquals("菜鸟热敏打印机", job.getString("printer"));
        assertEquals(1, job.getJSONArray("documents").size());
        // The document's first content is the standard waybill part and the second the custom
        // area, with the goods lines joined by semicolons.
        JSONObject std = job.getJSONArray("documents").getJSONObject(0).getJSONArray("contents").getJSONObject(0);
        JSONObject custom = job.getJSONArray("documents").getJSONObject(0).getJSONArray("contents").getJSONObject(1);
        // encryptedData decodes here as Base64 of UTF-8 JSON, which lets the test read the waybill
        // code and recipient the app sent.
        JSONObject sent = JSON.parseObject(new String(Base64.getDecoder().decode(std.getString("encryptedData")), StandardCharsets.UTF_8));
        assertEquals(waybill, sent.getString("waybillCode"));
        assertEquals("陈一", sent.getJSONObject("recipient").getString("name"));
        assertEquals("XS-9001", custom.getJSONObject("data").getString("erp_sales_number"));
        assertEquals("保温杯 500ml×2;牛奶 250ml×1", custom.getJSONObject("data").getString("erp_consignee_goodsdetailgrid"));
    }

    /**
     * An RWX template hides the network row, and the print goes to the print manager as an express
     * job naming printer and template. Its first item carries the order's fields under the
     * template's column names, and its waybill must match the one stored on the order.
     */
    @Test
    public void anRwxTemplatePrintsTheOrdersWaybillThroughThePrintManager() {
        MainActivity main = signIn("admin");
        usePrintServices(main);
        PrinterSelectDialog dialog = openPrintDialog(main, "V9001");
        choose(dialog, R.id.tv_temp_printer, "中通快递单");
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_net_layout).getVisibility());
        choose(dialog, R.id.tv_machine_printer, "快递单打印机");
        dialog.findViewById(R.id.tv_printer).performClick();
        waitFor("the print result", () -> !told.isEmpty());

        assertEquals(Arrays.asList(0), told);
        // Exactly one receiver lookup is expected; per the message, decryption being off means the
        // data is printed as it was returned.
        assertEquals("the receivers were asked for; decryption is off, so the data prints as it came",
                1, server.getCalls("gethufureciverinfos").size());
        assertEquals(1, rwx.getJobs().size());
        JSONObject job = rwx.getJobs().get(0);
        assertEquals("express", job.getString("type"));
        assertEquals("快递单打印机", job.getString("printer"));
        assertEquals("中通快递单", job.getString("template"));
        JSONObject item = job.getJSONObject("data").getJSONObject("detailData").getJSONArray("itemList").getJSONObject(0);
        assertEquals("T9001", item.getString("原始订单编号"));
        assertEquals("陈一", item.getString("收件人姓名"));
        assertEquals("浙江省杭州市西湖区文三路100号", item.getString("收件人地址"));
        assertEquals(server.getStore().first("orders", "vchcode", "V9001").getString("freightbillno"), item.getString("物流单号"));
    }

    @Test
    public void anOrderTheServerHasNoPrintDataForCountsAsFailedAndTheOthersPrint() {
        MainActivity main = signIn("admin");
        usePrintServices(main);
        PrinterSelectDialog dialog = openPrintDialog(main, "V9001", "V9999");
        choose(dialog, R.id.tv_temp_printer, "中通快递单");
        choose(dialog, R.id.tv_machine_printer, "快递单打印机");
        dialog.findViewById(R.id.tv_printer).performClick();
        waitFor("the print result", () -> !told.isEmpty());

        assertEquals(Arrays.asList(1), told);
        assertEquals(1, rwx.getJobs().size());
        assertEquals("T9001", rwx.getJobs().get(0).getJSONObject("data").getJSONObject("detailData")
                .getJSONArray("itemList").getJSONObject(0).getString("原始订单编号"));

        // a second print from the same dialog counts only its own failures
        dialog.findViewById(R.id.tv_printer).performClick();
        waitFor("the second print", () -> told.size() == 2);

        assertEquals(Arrays.asList(1, 1), told);
        assertEquals(2, rwx.getJobs().size());
    }

    @Test
    public void printHelperKind3SendsAPackingListToThePrintManager() {
        MainActivity main = signIn("admin");
        usePrintServices(main);
        List<String> returned = new CopyOnWriteArrayList<>();
        BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> list = packingList();
        // PrintData runs on its own thread while the test thread polls returned through waitFor;
        // the other callback methods are left empty, so only PrintReturn can end the wait.
        new Thread(() -> {
            PrintHelper<BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity>> printer = new PrintHelper<>(3, new PrinterCallBack() {
                @Override
                public void CheckReturn(String res) {
                }

                @Override
                public void PrintReturn(String res) {
                    returned.add(res);
                }

                @Override
                public void TempReturn(String res) {
                }

                @Override
                public void Failture(String res) {
                }
            });
            printer.PrintData(list, main);
        }).start();
        waitFor("the print result", () -> !returned.isEmpty());

        // Exactly one result, "0", is expected, matching the single job the manager received.
        assertEquals(Arrays.asList("0"), returned);
        assertEquals(1, rwx.getJobs().size());
        JSONObject job = rwx.getJobs().get(0);
        assertEquals("ReportV10", job.getString("type"));
        assertEquals("装箱清单", job.getString("report"));
        assertEquals("装箱清单", job.getString("template"));
        assertEquals("快递单打印机", job.getString("printer"));
        JSONObject data = job.getJSONObject("data");
        assertEquals("BOX-1", data.getJSONObject("detailData").getJSONArray("itemList").getJSONObject(0).getString("encasenumber"));
        assertEquals("保温杯 500ml", data.getJSONObject("detailData1").getJSONArray("itemList").getJSONObject(0).getString("ptypename"));
    }

    @Test
    public void aBoxWhoseListWasPrintedMeanwhileIsRefusedWithoutPrintingAgain() {
        MainActivity main = signIn("admin");
        usePrintServices(main);
        openTile(main, "装箱/打包");
        click(next(PackageChooseActivity.class), R.id.tv_out_goods_stockout);
        GoodsPackageActivity pack = next(GoodsPackageActivity.class);
        scan(pack, R.id.edit_order_code, "T2001");
        waitFor("the order", () -> "订单编号：T2001".equals(text(pack, R.id.tv_order_code)));
        scan(pack, R.id.edit_package_code, "BOX-1");
        View goodsField = pack.findViewById(R.id.edit_goods_code);
        // The box scan counts as accepted once focus moves on to the goods field.
        waitFor("the box taken", () -> pack.getWindow().getDecorView().findFocus() == goodsField);
        scan(pack, R.id.edit_goods_code, "6900000000017");
        waitFor("a cup counted", () -> rowTexts(pack.findViewById(R.id.list_goods)).contains("本箱：1"));

        // meanwhile another device packs and prints box BOX-1 of the order
        server.getStore().first("orders", "tradeid", "T2001").put("encases", JSON.parseArray("[{\"id\":\"E0009\","
                + "\"indexno\":1,\"encasenumber\":\"BOX-1\",\"createtime\":\"2024-05-01 10:00:00\",\"encaseetypeid\":\"U002\","
                + "\"encasetetypename\":\"picker\",\"printstatus\":1,\"lines\":[{\"detailid\":\"V2001-1\",\"skuid\":\"SKU001\",\"encaseqty\":1}]}]"));
        click(pack, R.id.tv_submit_print);
        // Both conditions are awaited together: the second box lookup and the refusal text in the
        // dialog, which comes after that lookup.
        waitFor("the box checked", () -> server.getCalls("getorderencaseinfo").size() == 2
                && String.join("|", texts(dialogRoot(pack))).contains("该装箱号已打印装箱清单"));
        assertTrue(rwx.getJobs().isEmpty());
        assertTrue(server.getCalls("uploadencasedetails").isEmpty());
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** A packing list of one box of order T9001, built as the packing screens build theirs. */
    private static BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> packingList() {
        // The master-detail key pairs the box column 装箱编号 (field id) with the line column 装箱编号
        // (field encaseid). Box id E1 and line encaseid E1 therefore tie the one line to the one
        // box.
        BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> list = new BaseOrderPrintEntity<>();
        list.setReportName("装箱清单");
        list.setReportNumber(-1);
        list.setDetailFields(Arrays.asList(new DetailFieldEntity("装箱编号", "id", 110),
                new DetailFieldEntity("装箱号", "encasenumber", 80), new DetailFieldEntity("订单编号", "tradeid", 110)));
        list.setMasterDetailKeyFields("装箱编号,装箱编号");
        list.setDetailFields1(Arrays.asList(new DetailFieldEntity("装箱编号", "encaseid", 80),
                new DetailFieldEntity("打包数量", "encaseqty", 50), new DetailFieldEntity("商品名称", "ptypename", 80)));
        InboxMasterEntity box = new InboxMasterEntity();
        box.setId("E1");
        box.setEncasenumber("BOX-1");
        box.setTradeid("T9001");
        DetailDataEntity<InboxMasterEntity> boxes = new DetailDataEntity<>();
        boxes.setItemList(Arrays.asList(box));
        list.setDetailData(boxes);
        InboxDetailEntity line = new InboxDetailEntity();
        line.setEncaseid("E1");
        line.setEncaseqty("2");
        line.setPtypename("保温杯 500ml");
        DetailDataEntity<InboxDetailEntity> lines = new DetailDataEntity<>();
        lines.setItemList(Arrays.asList(line));
        list.setDetailData1(lines);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the main grid has an adapter holding at least one tile before reading texts, so
     * an assertion on the result never sees a grid that has not loaded yet.
     */
    private static List<String> tiles(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recycle_main);
        waitFor("the tiles", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return rowTexts(grid);
    }

    /** Opens the person menu of the main screen and taps one of its items. */
    private static void personMenu(MainActivity main, int item) {
        click(main, R.id.iv_main_person);
        // The latest popup recorded for the app is the menu the person icon just opened; the
        // assertion fails early if it did not appear.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue("person menu shown", menu != null && menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        // Idling the main looper lets the item's click handler and anything it posts finish before
        // the caller looks for the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen goes to the background while another screen is in front, and comes back after. */
    private static void pause(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
    }

    private static void resume(Activity a) {
        // Idling after onResume lets work the resume posts, such as rebuilding the tiles, run
        // before the caller reads the grid.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PrintIpsetActivity printSettings(MainActivity main) {
        personMenu(main, R.id.printer_setting);
        return next(PrintIpsetActivity.class);
    }

    private static void enterAddresses(PrintIpsetActivity settings, int cainiaoPort, int rwxPort) {
        // The same loopback address is typed for both services; only the ports differ per test.
        type(settings, R.id.et_printer_address, "127.0.0.1");
        type(settings, R.id.ev_printer_cainiao_port, String.valueOf(cainiaoPort));
        type(settings, R.id.et_printer_rwx_address, "127.0.0.1");
        type(settings, R.id.ev_printer_rwx_port, String.valueOf(rwxPort));
    }

    /** Sets the printer settings to the two stand-ins, as a user does on the print settings screen. */
    private static void usePrintServices(MainActivity main) {
        PrintIpsetActivity settings = printSettings(main);
        enterAddresses(settings, cainiao.getPort(), rwx.getPort());
        // Leaving by back press is the user's path. The finishing check confirms the screen
        // closed, and the tests then print with the typed settings.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    /** Opens the printer choice for these orders as the pick screens open it (freight company, orders). */
    private PrinterSelectDialog openPrintDialog(Activity screen, String... vchcodes) {
        PrinterSelectDialog dialog = new PrinterSelectDialog(screen, "F001", Arrays.asList(vchcodes));
        // confirm adds its failed-order count and cancel adds -1. told then reads as the dialog's
        // outcomes in order, e.g. [1, 1] for two confirms with one failure each.
        dialog.setPrinterCallback(new PrinterSelectDialog.printerCallback() {
            @Override
            public void confirm(int failOrder) {
                told.add(failOrder);
            }

            @Override
            public void cancel() {
                told.add(-1);
            }
        });
        dialog.show();
        // Idling after show lets the dialog finish loading what it posts before the first field is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Taps a field of the dialog and picks an entry of the list that drops down under it. */
    private static void choose(PrinterSelectDialog dialog, int field, String entry) {
        // The popup current before the tap is kept so the wait passes only once a new popup is
        // showing.
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        dialog.findViewById(field).performClick();
        waitFor("the list under the field", () -> {
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            return p != null && p != before && p.isShowing();
        });
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_sereach_select);
        // The popup's list gets no real layout here, so it is measured and laid out at 480x800 to
        // create its rows. Entries below that height would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (entry.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                // The row's index is passed as both position and id. The field must then show the
                // chosen entry, otherwise the pick did not take.
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(entry, ((TextView) dialog.findViewById(field)).getText().toString());
                return;
            }
        }
        throw new AssertionError(entry + " not offered under the field");
    }
}
