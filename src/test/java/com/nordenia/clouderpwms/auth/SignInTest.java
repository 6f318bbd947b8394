/*
 * Drives the sign-in screens against the stub `server`, then checks both what the app shows and
 * which requests the server recorded. It covers password sign-in, an unknown account, an empty
 * account, gesture sign-in and switching the warehouse. `tiles` reads the main grid once it has
 * rows, `loginScreen` stops at the login form after the privacy agreement, and `draw` turns a list
 * of pad cells into one touch gesture. The password and gesture tests depend on the store's user
 * record and powers, so any store edits must come before `signIn`.
 */
package com.nordenia.clouderpwms.auth;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin.GestureUnlockActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * Waits until the grid has an adapter with at least one item before reading its row texts, so
     * an assertion never runs against a grid that is still loading.
     */
    private static List<String> tiles(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recycle_main);
        waitFor("the tiles", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return rowTexts(grid);
    }

    /**
     * Launches the app, expects the login screen to come next, and accepts the privacy agreement
     * so that the fields can be typed into straight away.
     */
    private static LoginActivity loginScreen() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        agreePrivacy(login);
        return login;
    }

    @Test
    public void passwordSignInShowsTheTilesTheUsersPowersAllow() {
        // Turns off ExpressFinishPick in the stored user before signing in, so the login answer
        // carries the power as false and the grid has to leave that tile out.
        server.getStore().user(COMPANY, "admin").getJSONObject("userPowers").put("ExpressFinishPick", false);
        List<String> shown = tiles(signIn("admin"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("出库管理", "拣货", "上架", "货位盘点", "订单查询")));
        assertFalse("快速拣货 needs the power ExpressFinishPick", shown.contains("快速拣货"));
        // Exactly one call each to login and shelf.zcq.query: a repeated sign-in or a repeated
        // query would break these counts.
        assertEquals(1, server.getCalls("login").size());
        assertEquals(1, server.getCalls("shelf.zcq.query").size());
    }

    @Test
    public void anUnknownAccountStaysOnTheLoginScreenWithTheServersMessage() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_comname, COMPANY);
        type(login, R.id.et_login_username, "nobody");
        type(login, R.id.et_login_pass, "123456");
        click(login, R.id.tv_login_login);
        // Both parts must hold: the login request has been recorded and the server's message shows
        // in the window, a dialog or the last toast.
        waitFor("the refusal", () -> !server.getCalls("login").isEmpty() && findAnyText(login, "用户名或密码错误"));
        // No activity was started and the login screen is not finishing, so a refused account
        // leaves the user where they were.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyAccountIsRefusedBeforeAnyRequest() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_comname, COMPANY);
        type(login, R.id.et_login_pass, "123456");
        click(login, R.id.tv_login_login);
        // The username field is left empty, so the app refuses locally with a toast and the
        // recorder holds no calls at all.
        assertEquals("请补充完整信息再登录!", lastToast());
        assertTrue(server.getCalls().isEmpty());
    }

    @Test
    public void aUserWithAStoredGestureSignsInByDrawingIt() {
        // The first, password sign-in runs and its main screen is finished; the second launch must
        // then open the gesture unlock screen instead of the login form.
        signIn("admin").finish();
        launch();
        GestureUnlockActivity lock = next(GestureUnlockActivity.class);
        // Cells 0, 1, 2 and 5: the whole top row, then the middle cell of the right column.
        draw(lock.findViewById(R.id.lpv_lock_lock), 0, 1, 2, 5);
        MainActivity main = next(MainActivity.class);
        assertEquals(1, server.getCalls("loginbydraw").size());
        assertTrue(tiles(main).contains("拣货"));
    }

    @Test
    public void switchingTheWarehouseReloadsTheTilesForTheOtherStock() {
        MainActivity main = signIn("admin");
        tiles(main);
        click(main, R.id.ll_main_stock_block);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView stocks = popup.getContentView().findViewById(R.id.recycleView);
        waitFor("the stock list", () -> stocks.getAdapter() != null && row(stocks, "门店仓") != null);
        row(stocks, "门店仓").performClick();
        // Two systemconfig.get calls: one from the sign-in and one for the newly chosen stock.
        waitFor("the config of the other stock", () -> server.getCalls("systemconfig.get").size() == 2);
        assertEquals("门店仓", ((TextView) main.findViewById(R.id.txt_main_stock_name)).getText().toString());
        // Finds the tile's row in the main grid and then its own text view, so the colour check
        // reads the label itself.
        TextView putIn = (TextView) findText(row(main.findViewById(R.id.recycle_main), "上架"), "上架");
        assertEquals("上架 is greyed on a stock that is not a cloud WMS stock",
                main.getResources().getColor(R.color.font_grey_color), putIn.getCurrentTextColor());
    }

    /**
     * Short-circuits in order: the activity's own views, then the showing dialog, then the last
     * toast text.
     */
    private static boolean findAnyText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null || findText(dialogRoot(a), text) != null
                || text.equals(lastToast());
    }

    /** Draws a pattern through the given cells (row * 3 + column) with one finger. */
    private static void draw(View pad, int... cells) {
        // One down time is shared by every event of the gesture, while each event's own time grows
        // by 50 ms per cell.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Puts the touch at the centre of the cell's column and row; on a 300 by 300 pad, cell
            // 5 gives x = 100 * (2 + 0.5) = 250 and y = 100 * (1 + 0.5) = 150.
            float x = pad.getWidth() / 3f * (cells[i] % 3 + 0.5f);
            float y = pad.getHeight() / 3f * (cells[i] / 3 + 0.5f);
            // Only the first cell presses down; every later cell is a move, so the whole pattern
            // is one unbroken stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
            // The finger lifts 10 ms after the last move, at the same point. A single cell gives a
            // down followed by an up, and no cells give no events.
            if (i == cells.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
