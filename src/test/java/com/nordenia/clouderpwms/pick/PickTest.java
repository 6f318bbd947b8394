/*
 * Drives the picking screens end to end under Robolectric, starting from a signed-in main menu,
 * and checks what each flow leaves in the server's store. Each test feeds input the way a scanner
 * does: a code is put into a field and Enter is pressed. It then taps dialog buttons by their
 * label, waits on screen text, and asserts on the wave's pickstatus, its picked lines and shelf
 * stock. Child screens opened for a result are handed back to their parent by `backTo`, so that
 * parent's result handling runs. The double-tap guard is reset before every scan and tap, because
 * tests act faster than a person would.
 */
package com.nordenia.clouderpwms.pick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.config.pick.ProficiencySetPresenter;
import com.nordenia.clouderpwms.activity.refactor.config.print.PrintIpsetActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskcollect.TaskCollectActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskbatch.PickTaskBatchActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskgrid.TaskGridActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskmass.TaskMassActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskroute.TaskRouteActivity;
import com.nordenia.clouderpwms.activity.refactor.picktaskfast.PickTaskFastActivity;
import com.nordenia.clouderpwms.activity.refactor.secondarypick.SecondaryPickActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasksingle.TaskSingleActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasktype.PickTaskTypeActivity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.view.PrinterSelectDialog;
import com.nordenia.clouderpwms.view.VerfyCodeDialog;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.print.CaiNiaoPrintComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking: the task list, the pick screens, fast pick and secondary sort, from the main menu. */
public class PickTest extends AppTest {

    /**
     * Started lazily by `usePrintComponent` and kept across tests, since it is static; `reset`
     * clears its recorded jobs before each use.
     */
    private static CaiNiaoPrintComponent cainiao;
    private static final String CUP = "6900000000017";   // SKU001 on A-01-01
    private static final String EARPHONES = "6900000000055";  // SKU003 on H-01-01
    private static final String MILK = "6900000000031";  // SKU002, batch B20240101, on A-01-02

    @Test
    public void singleOrderWaveIsPickedRowByRowAndFinished() {
        PickTaskListActivity list = tile(signIn("admin"), "拣货", PickTaskListActivity.class);
        // Waiting for the list to show its count of 5 makes sure the list has loaded before the
        // scan; the pick type overview test expects the same total of 5 open waves.
        waitFor("the wave count", () -> "5".equals(text(list, R.id.tv_wave_count)));
        scan(list, R.id.etxt_gs_code, "BC1301");
        TaskSingleActivity single = next(TaskSingleActivity.class);
        waitFor("the first row", () -> "A-01-01".equals(text(single, R.id.tv_location)));
        // The test expects pickstatus 2 once the task is opened, 3 once finished, 4 after a
        // suspension and 1 after it is given back.
        assertEquals(2, wave("W1301").getIntValue("pickstatus"));

        scan(single, R.id.tv_area_code, CUP);
        waitFor("one picked", () -> "1".equals(text(single, R.id.et_picked)));
        // A second cup scan on the same row brings up a confirm dialog instead of counting
        // directly; after 确认 the row reads 2.
        scan(single, R.id.tv_area_code, CUP);
        tapDialog("确认");
        assertEquals("2", text(single, R.id.et_picked));
        click(single, R.id.bt_next_stock);
        waitFor("the second row", () -> "A-01-02".equals(text(single, R.id.tv_location)));
        // Stock leaves shelf S101 when the row is left, not on the scan. 38 is two below the 40
        // that the secondary sort test finds untouched.
        assertEquals(38, stock("S101", "SKU001"), 0);

        // One milk scan is enough on this row: after confirming, the button turns into 提交, which
        // marks the last row.
        scan(single, R.id.tv_area_code, MILK);
        tapDialog("确认");
        assertEquals("提交", text(single, R.id.bt_next_stock));
        click(single, R.id.bt_next_stock);
        tapDialog("完成拣货");
        waitFor("the finish", () -> wave("W1301").getIntValue("pickstatus") == 3);
        // Picked goods appear on shelf S002. Milk on S102 drops from 48, the level the
        // forced-finish test finds with no milk picked, to 47.
        assertEquals(47, stock("S102", "SKU002"), 0);
        assertEquals(2, stock("S002", "SKU001"), 0);
    }

    @Test
    public void collectModePicksAShelfAtATime() {
        TaskCollectActivity collect = collectOfBC1304();
        RecyclerView goods = collect.findViewById(R.id.recycle);
        assertEquals("H-01-01", text(collect, R.id.tv_pick_stock_next));

        // Both cups of V1306 are scanned; a third item of the same goods is reported by the toast
        // checked below.
        scan(collect, R.id.tv_area_code, CUP);
        scan(collect, R.id.tv_area_code, CUP);
        assertEquals("该商品拣货已完成", lastToast());
        click(collect, R.id.bt_next_stock);
        waitFor("the next shelf", () -> rowTexts(goods).contains("蓝牙耳机"));
        // As in single mode, the shelf's stock is taken when moving to the next shelf.
        assertEquals(38, stock("S101", "SKU001"), 0);

        scan(collect, R.id.tv_area_code, EARPHONES);
        assertEquals("提交", text(collect, R.id.bt_next_stock));
        click(collect, R.id.bt_next_stock);
        tapDialog("完成拣货");
        waitFor("the finish", () -> wave("W1304").getIntValue("pickstatus") == 3);
        // `picked` sorts the lines and prints quantities as doubles, hence 2.0 and 1.0.
        assertEquals(Arrays.asList("V1306 SKU001 2.0", "V1306 SKU003 1.0"), picked("W1304"));
        assertEquals(2, stock("S301", "SKU003"), 0);
        assertEquals(1, stock("S002", "SKU003"), 0);
    }

    @Test
    public void multiOrderWaveIsPickedAlongTheRouteInGridMode() {
        PickTaskListActivity list = tile(signIn("admin"), "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1302");
        TaskRouteActivity route = next(TaskRouteActivity.class);
        RecyclerView shelves = route.findViewById(R.id.lv_pgr_route_list);
        // `rowTexts` keeps row order, so this equality checks the whole route in sequence, not
        // only which shelves it holds.
        waitFor("the route", () -> rowTexts(shelves).equals(Arrays.asList("1", "A-01-01", "4", "2", "2", "A-01-02", "2", "1")));

        scan(route, R.id.etxt_gs_code, "A-01-01");
        TaskGridActivity grid = nextForResult(route, TaskGridActivity.class);
        // Four cup scans match the 1.0 and 3.0 cup lines of V1302 and V1303 in the final list.
        for (int i = 0; i < 4; i++) scan(grid, R.id.etxt_gs_code, CUP);
        // The hint changing to ask for the next location is the only sign that the shelf is done,
        // so the test waits on it before scanning A-01-02.
        waitFor("the shelf picked", () -> "请扫描/输入下个货位号".contentEquals(((EditText) grid.findViewById(R.id.etxt_gs_code)).getHint()));
        scan(grid, R.id.etxt_gs_code, "A-01-02");
        waitFor("the last shelf", () -> "提交".equals(text(grid, R.id.btn_submit)));
        // The four cups are taken from S101 when the grid moves on to the next shelf: 40 - 4 = 36.
        assertEquals(36, stock("S101", "SKU001"), 0);
        scan(grid, R.id.etxt_gs_code, MILK);
        scan(grid, R.id.etxt_gs_code, MILK);
        click(grid, R.id.btn_submit);
        // Without handing the grid's result back, the route screen would not learn that the grid
        // finished before its submit is tapped.
        backTo(route, grid);
        assertEquals(46, stock("S102", "SKU002"), 0);

        click(route, R.id.btn_submit);
        tapDialog("完成拣货");
        waitFor("the finish", () -> wave("W1302").getIntValue("pickstatus") == 3);
        assertEquals(Arrays.asList("V1302 SKU001 1.0", "V1302 SKU002 2.0", "V1303 SKU001 3.0"), picked("W1302"));
    }

    @Test
    public void multiOrderWaveIsPickedInMassMode() {
        MainActivity main = signIn("admin");
        // The mass proficiency is set before the list opens, so tapping a route row leads to the
        // mass screen rather than the grid.
        new ProficiencySetPresenter().updateProficiency(Common.getLoginInfo().getId(), true, CommonType.PICK_MASS);
        PickTaskListActivity list = tile(main, "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1302");
        TaskRouteActivity route = next(TaskRouteActivity.class);
        RecyclerView shelves = route.findViewById(R.id.lv_pgr_route_list);
        waitFor("the route", () -> rowTexts(shelves).contains("A-01-02"));

        // In mass mode the row is tapped rather than a shelf being scanned.
        rowAt(shelves, 0).performClick();
        TaskMassActivity mass = nextForResult(route, TaskMassActivity.class);
        for (int i = 0; i < 4; i++) scan(mass, R.id.etxt_gs_code, CUP);
        scan(mass, R.id.etxt_gs_code, MILK);
        scan(mass, R.id.etxt_gs_code, MILK);
        // The second milk scan raises a confirm dialog, as the repeat scan does in single mode.
        tapDialog("确认");
        click(mass, R.id.btn_submit);
        backTo(route, mass);
        // Both shelves are settled by one mass submit: cups 40 - 4 = 36 and milk 48 - 2 = 46.
        assertEquals(36, stock("S101", "SKU001"), 0);
        assertEquals(46, stock("S102", "SKU002"), 0);

        click(route, R.id.btn_submit);
        tapDialog("完成拣货");
        waitFor("the finish", () -> wave("W1302").getIntValue("pickstatus") == 3);
        assertEquals(Arrays.asList("V1302 SKU001 1.0", "V1302 SKU002 2.0", "V1303 SKU001 3.0"), picked("W1302"));
    }

    @Test
    public void batchGoodsArePickedThroughTheBatchPage() {
        // The batch setting is changed in the server's company record before sign-in, so the app
        // reads it when the session starts.
        server.getStore().first("companies", "companyid", "C001").getJSONObject("systemconfig").put("ismodifybatch", true);
        PickTaskListActivity list = tile(signIn("admin"), "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1302");
        TaskRouteActivity route = next(TaskRouteActivity.class);
        RecyclerView shelves = route.findViewById(R.id.lv_pgr_route_list);
        waitFor("the route", () -> rowTexts(shelves).contains("A-01-02"));
        scan(route, R.id.etxt_gs_code, "A-01-02");
        TaskGridActivity grid = nextForResult(route, TaskGridActivity.class);

        scan(grid, R.id.etxt_gs_code, MILK);
        // With the batch setting on, scanning milk in the grid opens the batch page as a result
        // screen instead of counting the scan.
        PickTaskBatchActivity batches = nextForResult(grid, PickTaskBatchActivity.class);
        ListView rows = batches.findViewById(R.id.listview);
        waitFor("the shelf's batches", () -> rows(rows).contains("批次：B20240101"));
        // The row view passed here is drawn fresh from the adapter; only its position, 0, selects
        // the batch.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        typeInDialog("2");
        tapDialog("确定");
        // `rows` redraws the adapter, so the new actual quantity must already be in its data.
        assertTrue(rows(rows).contains("实拣2"));
        click(batches, R.id.tv_submit);
        backTo(grid, batches);

        assertEquals("提交", text(grid, R.id.btn_submit));
        click(grid, R.id.btn_submit);
        backTo(route, grid);
        assertEquals(46, stock("S102", "SKU002"), 0);
        // The milk line moved to S002 must carry the chosen batch number and the quantity typed
        // into the dialog.
        JSONObject moved = server.getStore().where("stock", "shelfid", "S002").stream()
                .filter(l -> "SKU002".equals(l.getString("skuid"))).findFirst().get();
        assertEquals("B20240101", moved.getString("batchno"));
        assertEquals(2, moved.getDoubleValue("qty"), 0);
    }

    @Test
    public void forcedFinishByActualQuantityNeedsTheDrawnCodeThenPrintsThroughCaiNiao() {
        MainActivity main = signIn("admin");
        // The print settings must point at the print component before the route is opened, because
        // the printer dialog appears only after the finish.
        usePrintComponent(main);
        TaskRouteActivity route = routeWithTheFirstShelfPicked(main);

        click(route, R.id.btn_submit);
        tapDialog("强制完成并打印");
        tapDialog("按实际数量提交");
        VerfyCodeDialog verify = (VerfyCodeDialog) ShadowDialog.getLatestDialog();
        // Prepending four characters makes the entry differ from the drawn code, so the code is
        // refused and no finishpick call reaches the server.
        typeInDialog("0000" + drawnCode(verify));
        tapDialog("确定");
        assertEquals("验证码输入不正确,请重新输入", lastToast());
        assertTrue(server.getCalls("finishpick").isEmpty());

        typeInDialog(drawnCode(verify));
        tapDialog("确定");
        waitFor("the printer choice", () -> ShadowDialog.getLatestDialog() instanceof PrinterSelectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The wave is finished before any printer is chosen, so printing does not gate the finish.
        assertEquals(3, wave("W1302").getIntValue("pickstatus"));
        // Submitting by actual quantity leaves out the milk of A-01-02, which was never picked,
        // and its stock stays at 48.
        assertEquals(Arrays.asList("V1302 SKU001 1.0", "V1303 SKU001 3.0"), picked("W1302"));
        assertEquals(48, stock("S102", "SKU002"), 0);

        PrinterSelectDialog printer = (PrinterSelectDialog) ShadowDialog.getLatestDialog();
        choose(printer, R.id.tv_temp_printer, "中通菜鸟电子面单");
        choose(printer, R.id.tv_net_printer, "杭州西湖网点");
        choose(printer, R.id.tv_machine_printer, "菜鸟热敏打印机");
        printer.findViewById(R.id.tv_printer).performClick();
        // The test waits for the summary reporting 0 failures rather than for the component, since
        // the job is sent asynchronously.
        waitForDialog("当前有0个单据打印失败");
        assertEquals(1, cainiao.getJobs().size());
        // One job carries two documents for this wave.
        assertEquals(2, cainiao.getJobs().get(0).getJSONArray("documents").size());
        // Only the first two characters of the bill number are checked; the rest is not fixed.
        assertEquals("ZT", server.getStore().first("orders", "vchcode", "V1302").getString("freightbillno").substring(0, 2));
        tapDialog("退出");
        waitFor("the route screen closed", route::isFinishing);
    }

    @Test
    public void aSuspendedTaskIsResumedFromTheList() {
        PickTaskListActivity list = tile(signIn("admin"), "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1301");
        TaskSingleActivity single = next(TaskSingleActivity.class);
        waitFor("the first row", () -> "A-01-01".equals(text(single, R.id.tv_location)));
        scan(single, R.id.tv_area_code, CUP);
        waitFor("one picked", () -> "1".equals(text(single, R.id.et_picked)));
        // Leaving by the header back button with a row partly picked offers 挂起, which suspends the
        // task.
        click(single, R.id.iv_header_back);
        tapDialog("挂起");

        PickTaskListActivity again = next(PickTaskListActivity.class);
        // Suspending sets pickstatus 4, and the one cup already scanned is taken from S101 at
        // once: 40 - 1 = 39.
        assertEquals(4, wave("W1301").getIntValue("pickstatus"));
        assertEquals(39, stock("S101", "SKU001"), 0);
        // Suspension also saves exactly one local draft through ComHangDataSaveHelper, which is
        // what the resume path loads.
        waitFor("the draft kept", () -> ComHangDataSaveHelper.getHangeDataList().size() == 1);
        click(again, R.id.iv_header_reflash);
        ListView waves = again.findViewById(R.id.rc_pick_single_list);
        // The suspended wave must come first, and its third text must read 挂起; the size check
        // keeps `get(2)` from failing on a list that is still loading.
        waitFor("the suspended task listed first", () -> rows(waves).size() > 2 && rows(waves).get(0).equals("波次号: BC1301")
                && rows(waves).get(2).equals("状态: 挂起"));
        assertEquals("1", text(again, R.id.tv_suspend_count));

        // Clears the double-tap guard, since `performClick` on the row's button does not go
        // through `scan` or `tapDialog`.
        pause();
        findText(waves.getAdapter().getView(0, null, waves), "开始拣货").performClick();
        TaskSingleActivity resumed = next(TaskSingleActivity.class);
        waitFor("the draft loaded", () -> "A-01-01".equals(text(resumed, R.id.tv_location)));
        // The draft brings back the picked count of 1, and the wave returns to pickstatus 2.
        assertEquals("1", text(resumed, R.id.et_picked));
        assertEquals(2, wave("W1301").getIntValue("pickstatus"));
    }

    @Test
    public void aHeldRouteResumedWhileTheRouteScreenIsOnTopLoadsItsDraft() {
        TaskRouteActivity held = routeWithTheFirstShelfPicked(signIn("admin"));
        click(held, R.id.iv_header_back);
        tapDialog("挂起");
        PickTaskListActivity list = next(PickTaskListActivity.class);
        waitFor("the draft kept", () -> ComHangDataSaveHelper.getHangeDataList().size() == 1);

        // the route screen (single top) is still in front on the wave's plan when the list resumes the draft
        ActivityController<TaskRouteActivity> route = Robolectric.buildActivity(TaskRouteActivity.class, held.getIntent()).setup();
        click(list, R.id.iv_header_reflash);
        ListView waves = list.findViewById(R.id.rc_pick_single_list);
        waitFor("the held route listed", () -> rows(waves).size() > 2 && rows(waves).get(0).equals("波次号: BC1302"));
        pause();
        findText(waves.getAdapter().getView(0, null, waves), "开始拣货").performClick();
        // One-element array so the lambda can store the intent it consumed;
        // `getNextStartedActivity` removes it from the queue, so it must be kept.
        Intent[] resume = new Intent[1];
        waitFor("the route started again", () -> (resume[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The ishang extra marks the start as a resume of a suspended task.
        assertTrue(resume[0].getBooleanExtra("ishang", false));

        // The intent is delivered to the route screen that is already running, the way a
        // single-top activity receives it; the draft list emptying shows the draft was taken up.
        route.newIntent(resume[0]);
        waitFor("the draft loaded", () -> ComHangDataSaveHelper.getHangeDataList().isEmpty());
    }

    @Test
    public void fastPickFinishesAWaveFoundByItsOrderInOneGo() {
        PickTaskFastActivity fast = tile(signIn("admin"), "快速拣货", PickTaskFastActivity.class);
        ListView waves = fast.findViewById(R.id.rc_pick_single_list);
        waitFor("the wave list", () -> rows(waves).contains("波次号: BC1301"));
        // An order number is scanned, not a wave number; the app finds BC1301 from it and offers
        // to submit the whole wave.
        scan(fast, R.id.etxt_gs_code, "XS-1301");
        waitForDialog("当前波次号BC1301已拣货完成，是否提交？");
        tapDialog("确定");
        waitForDialog("拣货完成");
        tapDialog("确认");
        assertEquals(3, wave("W1301").getIntValue("pickstatus"));
        assertEquals(Arrays.asList("V1301 SKU001 2.0", "V1301 SKU002 1.0"), picked("W1301"));
        // The fast finish moves the same quantities as picking row by row: 38 cups and 47 milk.
        assertEquals(38, stock("S101", "SKU001"), 0);
        assertEquals(47, stock("S102", "SKU002"), 0);
        // Once finished, the wave drops out of the list after it refreshes.
        waitFor("the list refreshed", () -> !rows(waves).contains("波次号: BC1301"));
    }

    @Test
    public void aPickedWaveIsSortedAgainByOrder() {
        // Secondary sort needs the twosorting power on the user record, and it is granted before
        // sign-in.
        server.getStore().user(COMPANY, "admin").getJSONObject("userPowers").put("twosorting", true);
        SecondaryPickActivity sort = tile(signIn("admin"), "二次分拣", SecondaryPickActivity.class);
        scan(sort, R.id.etxt_gs_code, "BC1303");
        RecyclerView goods = sort.findViewById(R.id.recycle);
        waitFor("the wave's goods", () -> goods.getAdapter() != null
                && rowTexts(goods).containsAll(Arrays.asList("保温杯 500ml", "牛奶 250ml")));
        assertEquals("2", text(sort, R.id.tv_order_count));
        assertEquals("2", text(sort, R.id.tv_goods_kind_count));

        for (int i = 0; i < 4; i++) scan(sort, R.id.edit_goods_code, CUP);
        // After four cup scans the picked count reads 1.
        waitFor("the cups sorted", () -> "1".equals(text(sort, R.id.tv_picked_count)));
        scan(sort, R.id.edit_goods_code, MILK);
        scan(sort, R.id.edit_goods_code, MILK);
        waitFor("all sorted", () -> "完成".equals(text(sort, R.id.btn_submit)));
        click(sort, R.id.btn_submit);
        waitForDialog("二次分拣完成");

        JSONObject log = server.getStore().list("logs").getJSONObject(0);
        // The log entry is checked for type 147, the content 完成 and both order codes.
        assertEquals(147, log.getIntValue("operationlogtype"));
        assertEquals("完成", log.getString("content"));
        assertEquals(Arrays.asList("V1304", "V1305"), log.getJSONArray("vchcodes").toJavaList(String.class));
        // Sorting does not move stock; S101 keeps its 40 cups.
        assertEquals(40, stock("S101", "SKU001"), 0);
        assertEquals("0", text(sort, R.id.tv_order_count));
    }

    @Test
    public void goodsNotOfTheCurrentRowAreRefused() {
        PickTaskListActivity list = tile(signIn("admin"), "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1301");
        TaskSingleActivity single = next(TaskSingleActivity.class);
        waitFor("the first row", () -> "A-01-01".equals(text(single, R.id.tv_location)));

        scan(single, R.id.tv_area_code, MILK);
        waitFor("the refusal", () -> "扫描商品不是当前需拣商品".equals(lastToast()));
        // The refused scan leaves the row unchanged: nothing is counted and the location stays
        // put.
        assertEquals("", text(single, R.id.et_picked));
        assertEquals("A-01-01", text(single, R.id.tv_location));
    }

    @Test
    public void aCooperativeWaveScannedByItsMainNumberListsItsChildWaves() {
        PickTaskListActivity list = tile(signIn("admin"), "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1305");
        ViewPager pages = list.findViewById(R.id.vp_task_list_page);
        // Scanning the main number of a cooperative wave switches the pager to page 1, the
        // cooperative list, instead of opening a task.
        waitFor("the cooperative tab", () -> pages.getCurrentItem() == 1);
        ListView children = list.findViewById(R.id.rc_pick_corporate_list);
        assertTrue(rows(children).containsAll(Arrays.asList("波次号: BC1305-1", "波次号: BC1305-2")));

        pause();
        // Position 1 is the second child wave; only that child moves to pickstatus 2 while W1305A
        // stays at 1.
        findText(children.getAdapter().getView(1, null, children), "开始拣货").performClick();
        TaskSingleActivity single = next(TaskSingleActivity.class);
        waitFor("the child wave's row", () -> "A-01-01".equals(text(single, R.id.tv_location)));
        assertEquals(2, server.getStore().first("waves", "childid", "W1305B").getIntValue("pickstatus"));
        assertEquals(1, server.getStore().first("waves", "childid", "W1305A").getIntValue("pickstatus"));
    }

    @Test
    public void thePickTypeOverviewCountsTheOpenWaves() {
        signIn("admin");
        Activity types = start(new Intent(app(), PickTaskTypeActivity.class));
        RecyclerView rows = types.findViewById(R.id.rc_wave);
        // The counts add up: 4 + 1 + 0 + 0 + 0 = 5, the figure shown for all waves.
        waitFor("the counts", () -> rowTexts(rows).equals(Arrays.asList("单行(汇总拣货)", "4", "多行(格子拣货)", "1",
                "按单(汇总拣货)", "0", "热销爆款(汇总拣货)", "0", "手工创建(格子拣货)", "0", "所有波次", "5")));
    }

    @Test
    public void leavingAnUnstartedTaskGivesItBack() {
        PickTaskListActivity list = tile(signIn("admin"), "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1301");
        TaskSingleActivity single = next(TaskSingleActivity.class);
        waitFor("the first row", () -> "A-01-01".equals(text(single, R.id.tv_location)));
        // Opening the task assigns it to the signed-in user U001.
        assertEquals("U001", wave("W1301").getString("executor"));

        click(single, R.id.iv_header_back);
        tapDialog("确定返回");
        waitFor("the screen closed", single::isFinishing);
        // Going back before anything is picked, with 确定返回, returns the wave to pickstatus 1 and
        // clears the executor to an empty string.
        assertEquals(1, wave("W1301").getIntValue("pickstatus"));
        assertEquals("", wave("W1301").getString("executor"));
    }

    @Test
    public void aShortCollectPickReportsTheShelvesPickedBefore() {
        TaskCollectActivity collect = collectOfBC1304();
        RecyclerView goods = collect.findViewById(R.id.recycle);
        scan(collect, R.id.tv_area_code, CUP);
        scan(collect, R.id.tv_area_code, CUP);
        click(collect, R.id.bt_next_stock);
        waitFor("the next shelf", () -> rowTexts(goods).contains("蓝牙耳机"));
        // Pressing next again with the earphones unscanned brings up the submit offer with the
        // force-finish choice.
        click(collect, R.id.bt_next_stock);
        forceFinish("按实际数量提交");
        waitFor("the finish", () -> wave("W1304").getIntValue("pickstatus") == 3);
        // The actual-quantity finish records only what was scanned, so the earphone line is
        // missing.
        assertEquals(Arrays.asList("V1306 SKU001 2.0"), picked("W1304"));
    }

    @Test
    public void aRouteFinishedByThePlanPutsDownTheBatchOfBatchGoods() {
        TaskRouteActivity route = routeWithTheFirstShelfPicked(signIn("admin"));
        click(route, R.id.btn_submit);
        forceFinish("按规划数量提交");
        waitFor("the finish", () -> wave("W1302").getIntValue("pickstatus") == 3);
        // Finishing by plan takes the milk of A-01-02 as well, 48 - 2 = 46, even though it was
        // never scanned.
        assertEquals(46, stock("S102", "SKU002"), 0);
        JSONObject milk = null;
        JSONArray lines = wave("W1302").getJSONArray("picked");
        for (int i = 0; i < lines.size(); i++) {
            if ("SKU002".equals(lines.getJSONObject(i).getString("skuid"))) milk = lines.getJSONObject(i);
        }
        assertNotNull(milk);
        // The planned milk line carries its batch in BatchNos, with the planned quantity 2.
        assertEquals("B20240101", milk.getJSONArray("BatchNos").getJSONObject(0).getString("batchno"));
        assertEquals(2, milk.getJSONArray("BatchNos").getJSONObject(0).getDoubleValue("qty"), 0);
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** Wave BC1302's route with its first shelf, A-01-01, picked in the grid (four cups) and the grid left. */
    private static TaskRouteActivity routeWithTheFirstShelfPicked(MainActivity main) {
        PickTaskListActivity list = tile(main, "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1302");
        TaskRouteActivity route = next(TaskRouteActivity.class);
        RecyclerView shelves = route.findViewById(R.id.lv_pgr_route_list);
        waitFor("the route", () -> rowTexts(shelves).contains("A-01-02"));
        scan(route, R.id.etxt_gs_code, "A-01-01");
        TaskGridActivity grid = nextForResult(route, TaskGridActivity.class);
        for (int i = 0; i < 4; i++) scan(grid, R.id.etxt_gs_code, CUP);
        // Leaving the grid by the header back button returns to the route with the shelf kept as
        // picked.
        click(grid, R.id.iv_header_back);
        backTo(route, grid);
        return route;
    }

    /** Wave BC1304 opened in collect mode, its first shelf (the cups of A-01-01) shown. */
    private static TaskCollectActivity collectOfBC1304() {
        MainActivity main = signIn("admin");
        // The collect mode choice must be stored before the task opens, since it decides which
        // screen `next` receives.
        new ProficiencySetPresenter().updateCollectPickWay(Common.getLoginInfo().getId(), true);
        PickTaskListActivity list = tile(main, "拣货", PickTaskListActivity.class);
        scan(list, R.id.etxt_gs_code, "BC1304");
        TaskCollectActivity collect = next(TaskCollectActivity.class);
        waitFor("the first shelf", () -> rowTexts(collect.findViewById(R.id.recycle)).contains("保温杯 500ml"));
        return collect;
    }

    /** Answers the submit offer with 强制完成拣货, the given quantity choice and the drawn verify code. */
    private static void forceFinish(String how) {
        tapDialog("强制完成拣货");
        tapDialog(how);
        // The verify dialog is the newest dialog once the quantity choice has been tapped, so its
        // own drawn code is read and typed.
        typeInDialog(drawnCode((VerfyCodeDialog) ShadowDialog.getLatestDialog()));
        tapDialog("确定");
    }

    /** Opens a main-menu tile and the screen it starts. */
    private static <T extends Activity> T tile(MainActivity main, String name, Class<T> screen) {
        openTile(main, name);
        return next(screen);
    }

    /** Types a code into a field and presses the keyboard's Enter, as a scanner does. */
    private static void scan(Activity a, int field, String code) {
        // The guard is cleared first so that a scan right after a tap is not dropped.
        pause();
        EditText e = a.findViewById(field);
        e.requestFocus();
        e.setText(code);
        // `onEditorAction` calls the field's editor action listener, which is where the screens
        // handle a scanned code.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Waits for a dialog showing this button, and taps it. */
    private static void tapDialog(String button) {
        // One-element holder lets the lambda pass the found button out; it is only read after
        // `waitFor` returns, so it is non-null.
        View[] b = new View[1];
        waitFor("a dialog with " + button, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog is searched, so a dismissed dialog that is still the latest
            // cannot satisfy the wait.
            b[0] = d != null && d.isShowing() ? findText(d.getWindow().getDecorView(), button) : null;
            return b[0] != null;
        });
        // A tap that follows another within the guard window would be ignored, so the guard is
        // cleared before clicking.
        pause();
        b[0].performClick();
        idle();
    }

    /** Waits for a showing dialog whose texts include this one (trimmed). */
    private static void waitForDialog(String text) {
        waitFor("a dialog saying " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            // Texts are trimmed and must match in full; a text that merely contains the message
            // does not count.
            for (String t : texts(d.getWindow().getDecorView())) if (t.trim().equals(text)) return true;
            return false;
        });
    }

    /** Types into the input field of the showing dialog. */
    private static void typeInDialog(String text) {
        EditText[] field = new EditText[1];
        waitFor("a dialog to type in", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            field[0] = d != null && d.isShowing() ? firstEditText(d.getWindow().getDecorView()) : null;
            return field[0] != null;
        });
        // Only the text is set; the caller confirms with a separate `tapDialog`.
        field[0].setText(text);
    }

    /**
     * Depth-first search in child order, returning the first EditText found, or null when the tree
     * has none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Points the print settings at the CaiNiao stand-in, as a user does on the settings screen of the person menu. */
    private static void usePrintComponent(MainActivity main) {
        // Started once per run and reused, because the static field survives between tests.
        if (cainiao == null) cainiao = CaiNiaoPrintComponent.start("菜鸟热敏打印机");
        cainiao.reset();
        click(main, R.id.iv_main_person);
        // The printer setting entry lives in the popup that the person icon opens, so it is
        // reached through the latest popup window.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.printer_setting).performClick();
        PrintIpsetActivity settings = next(PrintIpsetActivity.class);
        type(settings, R.id.et_printer_address, "127.0.0.1");
        type(settings, R.id.ev_printer_cainiao_port, String.valueOf(cainiao.getPort()));
        // Leaving by back, as a user would, closes the settings screen.
        settings.onBackPressed();
    }

    /** Taps a field of the printer dialog and picks an entry of the list that drops down under it. */
    private static void choose(PrinterSelectDialog dialog, int field, String entry) {
        // The popup shown before the tap is remembered, so an earlier field's list cannot be
        // mistaken for this field's.
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        dialog.findViewById(field).performClick();
        waitFor("the list under the field", () -> shadowOf(app()).getLatestPopupWindow() != before
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_sereach_select);
        // Rows are drawn fresh from the adapter and the first one containing the entry text is
        // clicked; when none matches, the test fails naming the entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (findText(item, entry) != null) {
                list.performItemClick(item, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    /** The code the verify dialog draws for the user to copy. */
    private static String drawnCode(VerfyCodeDialog dialog) {
        try {
            // The dialog keeps the drawn code in a private field named code, read here by
            // reflection; a missing field fails the test.
            Field code = VerfyCodeDialog.class.getDeclaredField("code");
            code.setAccessible(true);
            return (String) code.get(dialog);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of every row of a list screen, as its adapter draws them. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items whose view type is Adapter.IGNORE_ITEM_VIEW_TYPE (-1) are skipped; a null
            // adapter gives an empty list.
            if (adapter.getItemViewType(i) >= 0) out.addAll(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** Waits for the screen that activity starts for a result, and starts it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T nextForResult(Activity from, Class<T> screen) {
        T child = next(screen);
        // The child screen alone does not prove it was started for a result; this also takes the
        // request from the parent's queue.
        waitFor("the request", () -> shadowOf(from).getNextStartedActivityForResult() != null);
        return child;
    }

    /** Waits until the child screen closes, and hands its result back to the screen that started it. */
    private static void backTo(Activity from, Activity child) {
        waitFor(child.getClass().getSimpleName() + " to close", child::isFinishing);
        // The child's launching intent serves as the request, so the parent's onActivityResult
        // gets the child's result code and data.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The finished lines the stand-in recorded for a wave: vchcode, goods, quantity. */
    private static List<String> picked(String waveId) {
        List<String> out = new ArrayList<>();
        JSONArray lines = wave(waveId).getJSONArray("picked");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            out.add(l.getString("vchcode") + " " + l.getString("skuid") + " " + l.getDoubleValue("qty"));
        }
        // Sorted so that comparisons do not depend on the order the server stored the lines in;
        // quantities print as doubles, for example 2.0.
        Collections.sort(out);
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user takes a moment between taps, so the app's double-tap guard (1.5 s) lets the next one through. */
    private static void pause() {
        try {
            Field last = Common.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The field is static, hence the null target; zero puts the last click far enough back
            // for the next tap to pass.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // The condition already holds, so the call does only what `waitFor` does before its first
        // check.
        waitFor("the main looper", () -> true);
    }

    private static JSONObject wave(String id) {
        return server.getStore().first("waves", "id", id);
    }

    /** The quantity of goods on a shelf (all batches). */
    private static double stock(String shelfid, String skuid) {
        // Lines of every batch on the shelf are summed, for example two milk batches of 1 and 2
        // give 3; a shelf without the goods gives 0.
        double qty = 0;
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (skuid.equals(line.getString("skuid"))) qty += line.getDoubleValue("qty");
        }
        return qty;
    }
}
