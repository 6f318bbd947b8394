/*
 * Walks a replenishment task from the main menu through claim, pick and put-away, and after each
 * step checks the task's status and the stock held in the server's store. claim opens the task
 * list, taps the task and waits for the pick screen, and keeps the list screen in a field so later
 * steps can refresh it or check that it closed. Scan, tap and submit idle the main looper after
 * acting, so posted UI work has finished before a TextView is read. Confirm prompts are read from
 * the dialog fragment tagged "dialog". As asserted, the task's status goes from 0 (unclaimed) to 1
 * once claimed, 2 once picked and 3 once put away.
 */
package com.nordenia.clouderpwms.supply;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.supply.taskdetail.ReplenishTaskDetailActivity;
import com.nordenia.clouderpwms.activity.refactor.supply.tasklist.ReplenishTaskListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplenishTest extends AppTest {

    /**
     * The task number finds both the task's row on screen and its record in the store.
     */
    private static final String TASK = "BH-20240501-001";
    /**
     * Set only by claim; tests must call claim before they refresh or check the list screen.
     */
    private ReplenishTaskListActivity list;

    @Test
    public void claimsATaskPicksItAlongItsRouteAndPutsItAway() {
        ReplenishTaskDetailActivity pick = claim(signIn("admin"));
        assertEquals("补货：开始拣货", text(pick, R.id.tv_header_title));
        assertEquals("B-01-01", text(pick, R.id.tv_location_name));
        assertEquals("保温杯 500ml", text(pick, R.id.tv_goods_name));
        // 120 is the quantity that can be picked from B-01-01 for the first goods.
        assertEquals("120", text(pick, R.id.tv_can_pick_count));
        // This box code counts 12 pieces at once.
        scan(pick, "6900000000024");
        waitFor("a box counted", () -> text(pick, R.id.tv_had_put_num).equals("12"));
        click(pick, R.id.tv_goto_next);
        waitFor("the next goods", () -> text(pick, R.id.tv_goods_name).equals("礼品包装盒"));
        assertEquals("B-01-02", text(pick, R.id.tv_location_name));
        // Six single-piece scans give 6, read without waitFor because each scan idles the looper.
        for (int i = 0; i < 6; i++) scan(pick, "6900000000079");
        assertEquals("6", text(pick, R.id.tv_had_put_num));
        submit(pick);
        waitFor("the pick submitted", pick::isFinishing);
        assertEquals("拣货完成", lastToast());
        assertEquals(2, task().getIntValue("status"));
        // Picking moves stock from the source shelves to S001: 120 − 12 = 108 left on S201, 24
        // left on S202 after 6 were taken, and S001 grows from 10 to 22.
        assertEquals(108, qty("S201", "SKU001"), 0);
        assertEquals(24, qty("S202", "SKU005"), 0);
        assertEquals(10 + 12, qty("S001", "SKU001"), 0);

        // A refresh is needed before the list shows the task, now at status 2, as ready for
        // put-away.
        click(list, R.id.iv_header_reflash);
        ListView tasks = list.findViewById(R.id.recycle_common);
        waitFor("the task to put away", () -> row(tasks, "上架") >= 0);
        tap(tasks, TASK);
        ReplenishTaskDetailActivity put = next(ReplenishTaskDetailActivity.class);
        assertEquals("补货：开始上架", text(put, R.id.tv_header_title));
        assertEquals("A-01-01", text(put, R.id.tv_location_name));
        scan(put, "6900000000024");
        waitFor("a box counted", () -> text(put, R.id.tv_had_put_num).equals("12"));
        click(put, R.id.tv_goto_next);
        waitFor("the next shelf", () -> text(put, R.id.tv_location_name).equals("A-01-03"));
        for (int i = 0; i < 6; i++) scan(put, "6900000000079");
        submit(put);
        waitFor("the put-away submitted", put::isFinishing);
        assertEquals("上架完成", lastToast());

        assertEquals(3, task().getIntValue("status"));
        // Put-away empties what picking placed on S001: SKU001 returns to 10 and SKU005 to 0,
        // while S101 and S103 receive the goods.
        assertEquals(52, qty("S101", "SKU001"), 0);
        assertEquals(16, qty("S103", "SKU005"), 0);
        assertEquals(10, qty("S001", "SKU001"), 0);
        assertEquals(0, qty("S001", "SKU005"), 0);
    }

    @Test
    public void leavingAClaimedTaskWithNothingPickedGivesTheClaimBack() {
        ReplenishTaskDetailActivity pick = claim(signIn("admin"));
        assertEquals(1, task().getIntValue("status"));

        // Going back with nothing picked asks whether to give the claim back.
        pick.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(alert(pick), "是否取消认领该补货任务？"));
        findText(alert(pick), "确定").performClick();
        waitFor("the claim given back", pick::isFinishing);
        // Giving the claim back returns status to 0 and clears consumerid to an empty string.
        assertEquals(0, task().getIntValue("status"));
        assertEquals("", task().getString("consumerid"));
    }

    @Test
    public void aSuspendedPickIsOfferedAsADraftAndGoesOn() {
        MainActivity main = signIn("admin");
        ReplenishTaskDetailActivity pick = claim(main);
        scan(pick, "6900000000024");
        waitFor("a box counted", () -> text(pick, R.id.tv_had_put_num).equals("12"));
        click(pick, R.id.tv_goto_next);
        waitFor("the next goods", () -> text(pick, R.id.tv_goods_name).equals("礼品包装盒"));
        // Going back after picking offers to suspend or continue; suspending closes both the pick
        // screen and the task list.
        pick.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(alert(pick), "已开始拣货，挂起数据或者继续拣货？"));
        findText(alert(pick), "挂起").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pick.isFinishing() && list.isFinishing());

        openTile(main, "补货");
        ReplenishTaskListActivity again = next(ReplenishTaskListActivity.class);
        // Reopening the list with a suspended pick offers the saved draft, which resumes at the
        // goods the pick stopped on.
        assertNotNull(findText(alert(again), "存在草稿数据，是否加载草稿数据？"));
        findText(alert(again), "确定").performClick();
        ReplenishTaskDetailActivity resumed = next(ReplenishTaskDetailActivity.class);
        waitFor("the goods it stopped at", () -> text(resumed, R.id.tv_goods_name).equals("礼品包装盒"));
        for (int i = 0; i < 6; i++) scan(resumed, "6900000000079");
        submit(resumed);
        waitFor("the pick submitted", resumed::isFinishing);
        assertEquals(2, task().getIntValue("status"));
        // The first line keeps the 12 picked before suspending; the second gets the 6 picked after
        // resuming.
        assertEquals(12, task().getJSONArray("details").getJSONObject(0).getDoubleValue("pickedqty"), 0);
        assertEquals(6, task().getJSONArray("details").getJSONObject(1).getDoubleValue("pickedqty"), 0);
    }

    /** From the main menu tile to the pick screen: tapping the unclaimed task claims it and plans its route. */
    private ReplenishTaskDetailActivity claim(MainActivity main) {
        openTile(main, "补货");
        list = next(ReplenishTaskListActivity.class);
        ListView tasks = list.findViewById(R.id.recycle_common);
        waitFor("the task", () -> row(tasks, TASK) >= 0);
        tap(tasks, TASK);
        ReplenishTaskDetailActivity pick = next(ReplenishTaskDetailActivity.class);
        // The pickable count is empty until the first goods has loaded, so a non-empty text marks
        // that the claim and route are done.
        waitFor("the first goods", () -> text(pick, R.id.tv_can_pick_count).length() > 0);
        return pick;
    }

    private static void submit(ReplenishTaskDetailActivity screen) {
        click(screen, R.id.btn_submit);
        // Submission asks for confirmation first; confirming sends it, and the final idle lets the
        // result run.
        waitFor("the confirmation", () -> findText(alert(screen), "确认提交？") != null);
        findText(alert(screen), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing confirm dialog of the screen (view.AlertDialogFragment, tag "dialog"), or null. */
    private static View alert(Activity screen) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
        // Null when the fragment is missing, has no dialog, or its dialog is not showing.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : dialog.getDialog().getWindow().getDecorView();
    }

    /** A scan: the code into the scan field and Enter. */
    private static void scan(ReplenishTaskDetailActivity screen, String code) {
        EditText field = screen.findViewById(R.id.etxt_gs_code);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The position of the first shown row with a text holding this, or -1. */
    private static int row(ListView list, String part) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's texts are joined into one string, so part can match inside any text of the
            // row; the child index plus the first visible position gives the adapter position.
            if (texts(list.getChildAt(i)).toString().contains(part)) return list.getFirstVisiblePosition() + i;
        }
        return -1;
    }

    private static void tap(ListView list, String part) {
        int position = row(list, part);
        // Converts the adapter position back into a child index so the click lands on the row view
        // that matched.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject task() {
        return server.getStore().first("replenishtasks", "number", TASK);
    }

    private static double qty(String shelfid, String skuid) {
        double qty = 0;
        // Adds up every stock line of the shelf that holds this goods; none gives 0.
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (line.getString("skuid").equals(skuid)) qty += line.getDoubleValue("qty");
        }
        return qty;
    }
}
