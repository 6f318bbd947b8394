/*
 * Drives the main screen's person menu, the update offer, About and the gesture lock screen
 * against the test server. Each test checks toasts, screen titles, the server's calls recorded by
 * name and the server's stored user data. Helpers seed a newer release into the server's version
 * data, find dialogs and popup items, catch the package-viewing intent and feed finger paths into
 * the lock pad. Update tests must seed before signing in, because the main screen's start calls
 * read the version data.
 */
package com.nordenia.clouderpwms.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin.GestureUnlockActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.modifypsw.ModifyPswActivity;
import com.nordenia.clouderpwms.activity.refactor.config.about.AboutActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.view.LockPatternView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.devices.SdCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs of the person menu: password, unlock gesture, updates and About. */
public class AccountTest extends AppTest {

    /** Signs in and waits until the main screen's start calls (version, settings, temp areas) are answered. */
    static MainActivity mainScreen(String account) {
        MainActivity main = signIn(account);
        // signIn can return as soon as a dialog shows, so this second wait makes sure the start
        // calls have reached the server before the test goes on.
        waitFor("the main screen's start calls", () -> !server.getCalls("shelf.zcq.query").isEmpty());
        return main;
    }

    /** The view showing this text in one of the showing plain dialogs, or null. */
    static View inDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs stay in the shown list after closing, so closed ones are skipped. Of the
            // ones still showing, the first match in list order wins.
            View found = d.isShowing() ? findText(d.getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The view showing this text in one of the showing plain dialogs, waited for. */
    static View dialogText(String text) {
        waitFor("a dialog showing " + text, () -> inDialog(text) != null);
        // The lookup is repeated because the wait's condition can only report true or false, not
        // return the view it found.
        return inDialog(text);
    }

    /** Opens the person menu of the main screen and taps one of its items. */
    static void menu(MainActivity main, int item) {
        click(main, R.id.iv_main_person);
        // The person menu is a PopupWindow, not part of the activity's views, so its items are
        // looked up in the popup's own content view.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue("person menu shown", menu != null && menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in names a newer release; the phone has a card with room and reads the package as the app's. */
    static File newerRelease() {
        // This edits the server's seed data in place. The main screen's version check then sees
        // code 265 and name 5.2.5, which is newer than the 5.2.4 that About reports in
        // aboutShowsTheVersionAndOffersItsOwnUpdate.
        JSONObject v = server.getStore().seed.getJSONObject("version");
        v.put("VersionCode", 265);
        v.put("VersionName", "5.2.5");
        v.put("URL", "/download/clouderpwms-5.2.5.apk");
        // The returned directory is the card's root; callers build download paths under it.
        return SdCard.insert(512);
    }

    /** Waits for the main screen's offer of the newer release. */
    static Dialog updateOffer() {
        View title = dialogText("发现新版本5.2.5");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Several dialogs may be in the shown list, so the offer is the one whose window root
            // holds the title view.
            if (d.getWindow().getDecorView() == title.getRootView()) return d;
        }
        throw new AssertionError("no update dialog");
    }

    /** Waits for the app to ask the installer to open a package, and returns that request. */
    static Intent installRequest() {
        Intent[] started = new Intent[1];
        waitFor("the installer", () -> {
            // Each poll takes one started activity. Intents that are not ACTION_VIEW are dropped,
            // and the first VIEW intent is kept, which ends the wait.
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) started[0] = i;
            return started[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    /** Draws a pattern through the cells (0..8, row by row) on the screen's lock pad, as a finger would. */
    static void draw(Activity screen, int... cells) {
        LockPatternView pad = screen.findViewById(R.id.lpv_lock_lock);
        // A pad of zero width would put every touch at 0,0 and draw nothing.
        assertTrue("lock pad laid out", pad.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Column is cell % 3 and row is cell / 3, each aimed at the cell's centre. For
            // example, cell 5 on a 300x300 pad gives column 2 and row 1, so x = 250 and y = 150.
            float x = (cells[i] % 3 + 0.5f) * pad.getWidth() / 3, y = (cells[i] / 3 + 0.5f) * pad.getHeight() / 3;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Event times rise by one per event, and the lift-off comes after the last move; its
        // coordinates are not used to pick a cell.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_header_title)).getText().toString();
    }

    @Test
    public void passwordChangeIsAcceptedAndTheNextSignInWorks() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_changepass);
        ModifyPswActivity change = next(ModifyPswActivity.class);
        type(change, R.id.et_changepass_oripass, "123456");
        type(change, R.id.et_changepass_newpass, "654321");
        type(change, R.id.et_changepass_comnewpass, "654321");
        click(change, R.id.tv_changepass_change);
        // After a successful change the app starts MainActivity again, and that start is awaited
        // here.
        MainActivity again = next(MainActivity.class);
        assertEquals("修改成功", lastToast());
        assertEquals(1, server.getCalls("changepassword").size());
        assertEquals(0, server.getCalls("changepassword").get(0).code);

        menu(again, R.id.person_changeuser);
        Activity login = next(LoginActivity.class);
        type(login, R.id.et_login_comname, COMPANY);
        type(login, R.id.et_login_username, "admin");
        type(login, R.id.et_login_pass, "654321");
        // Signing in with the new password only gets past login if the server stored the change.
        click(login, R.id.tv_login_login);
        next(MainActivity.class);
    }

    @Test
    public void aNewPasswordConfirmedDifferentlyIsNotSent() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_changepass);
        ModifyPswActivity change = next(ModifyPswActivity.class);
        type(change, R.id.et_changepass_oripass, "123456");
        type(change, R.id.et_changepass_newpass, "654321");
        type(change, R.id.et_changepass_comnewpass, "654312");
        click(change, R.id.tv_changepass_change);
        assertEquals("两次密码不一致！请确认！", lastToast());
        // A mismatch is caught on the device, so no call is recorded.
        assertTrue(server.getCalls("changepassword").isEmpty());
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        File card = newerRelease();
        File apk = new File(card, "download/" + app().getPackageName());
        // The file is placed where the app downloads to, as a package the app accepts as its own.
        SdCard.packageSignedLikeTheApp(apk);
        signIn("admin");
        Dialog offer = updateOffer();
        offer.findViewById(R.id.tv_pop_update_yes).performClick();

        // the whole package arrives before the screen handles any of the download's messages
        long end = System.currentTimeMillis() + 10000;
        // The test waits until the file holds 64 copies of the 24-character line, which is 1536
        // bytes, or until 10 seconds pass.
        while (apk.length() < 64 * "clouderpwms 5.2.5 (265)\n".length() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This gives the download thread time to post its remaining messages before installRequest
        // idles the main looper.
        Thread.sleep(300);
        assertEquals(Uri.fromFile(apk), installRequest().getData());
        assertEquals(1, server.getCalls("download").size());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("clouderpwms 5.2.5 (265)"));
        assertEquals("100/100", ((TextView) offer.findViewById(R.id.tv_pop_update_process)).getText().toString());
        // The earlier getNextStartedActivity calls have consumed the install request, so any
        // further start would mean a second request.
        assertNull("the installer is asked once", shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadOfTheOfferedUpdateIsReported() throws Exception {
        offeredFromAClosedPort();
        signIn("admin");
        TextView yes = updateOffer().findViewById(R.id.tv_pop_update_yes);
        yes.performClick();
        waitFor("the failure told", () -> "下载失败，请检查网络后重试".equals(lastToast()));
        // After the failure the offer's button is usable again and shows its original text.
        assertTrue(yes.isEnabled());
        assertEquals("更新", yes.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndOffersItsOwnUpdate() {
        File card = newerRelease();
        MainActivity main = signIn("admin");
        // The main screen's offer is declined, so About has to find the newer version by its own
        // check.
        updateOffer().findViewById(R.id.tv_pop_update_no).performClick();

        menu(main, R.id.app_about);
        AboutActivity about = next(AboutActivity.class);
        TextView update = about.findViewById(R.id.tv_update);
        waitFor("the newer version", () -> "更新".contentEquals(update.getText())
                && about.findViewById(R.id.tv_update_tips).getVisibility() == View.VISIBLE);
        assertEquals("当前版本：5.2.4", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("当前有新版本可以更新", ((TextView) about.findViewById(R.id.tv_update_tips)).getText().toString());
        update.performClick();

        // About saves to a different file name than the main screen does: the package name with
        // the version code appended.
        assertEquals(Uri.fromFile(new File(card, "download/" + app().getPackageName() + "265")), installRequest().getData());
    }

    @Test
    public void aFailedDownloadOnAboutIsReportedAndCanBeStartedAgain() throws Exception {
        offeredFromAClosedPort();
        MainActivity main = signIn("admin");
        updateOffer().findViewById(R.id.tv_pop_update_no).performClick();
        menu(main, R.id.app_about);
        AboutActivity about = next(AboutActivity.class);
        TextView update = about.findViewById(R.id.tv_update);
        waitFor("the newer version", () -> "更新".contentEquals(update.getText()));
        update.performClick();
        // While the download runs, the same button shows this text.
        assertEquals("取消", update.getText().toString());

        // findText compares the whole text, so the leading space has to match the dialog's text
        // exactly.
        dialogText(" 下载失败，请检查网络后重试");
        assertEquals("更新", update.getText().toString());
    }

    /** A newer release whose package address answers nothing (a loopback port just closed). */
    private static void offeredFromAClosedPort() throws IOException {
        newerRelease();
        int port;
        // Port 0 asks the system for a free port. Closing the socket right away leaves nothing
        // listening there, so the download's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // This replaces the relative URL set by newerRelease with an absolute address on the
        // closed port.
        server.getStore().seed.getJSONObject("version").put("URL", "http://localhost:" + port + "/clouderpwms-5.2.5.apk");
    }

    @Test
    public void aGestureSetAfterSignInUnlocksTheNextStart() {
        launch();
        Activity login = next(LoginActivity.class);
        agreePrivacy(login);
        type(login, R.id.et_login_comname, COMPANY);
        type(login, R.id.et_login_username, "picker");
        type(login, R.id.et_login_pass, "123456");
        click(login, R.id.tv_login_login);
        // For this account, sign-in leads to the gesture setup screen instead of the main screen.
        GestureUnlockActivity set = next(GestureUnlockActivity.class);
        assertEquals("请绘制手势密码", title(set));
        draw(set, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", title(set));
        draw(set, 0, 1, 2, 5, 8);
        next(MainActivity.class);
        assertEquals("1", server.getCalls("changepassword").get(0).params.get("changetype"));
        // The server's stored user record shows the gesture was saved.
        assertEquals("1", server.getStore().user(COMPANY, "picker").getString("hasdrawpass"));

        launch();
        // The second launch goes straight to the unlock screen, with no login.
        GestureUnlockActivity unlock = next(GestureUnlockActivity.class);
        assertEquals("欢迎回来", title(unlock));
        assertEquals("picker", ((TextView) unlock.findViewById(R.id.tv_lock_username)).getText().toString());
        draw(unlock, 0, 1, 2, 5, 8);
        next(MainActivity.class);
        assertEquals(0, server.getCalls("loginbydraw").get(0).code);
    }

    @Test
    public void theGestureIsChangedAfterDrawingTheOldOne() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_locksetting);
        GestureUnlockActivity change = next(GestureUnlockActivity.class);
        assertEquals("请绘制原手势密码", title(change));
        draw(change, 0, 3, 6, 7, 8);
        // The old gesture is checked by a server call, so this waits for the title to change. The
        // next draws are compared on the device, with no wait.
        waitFor("the old gesture accepted", () -> "请绘制新手势密码".equals(title(change)));
        assertEquals("2", server.getCalls("checkpassword").get(0).params.get("changetype"));
        draw(change, 2, 4, 6, 7);
        assertEquals("请确认新手势密码", title(change));
        draw(change, 2, 4, 6, 7);
        waitFor("the screen to close", change::isFinishing);
        assertEquals("设置成功", lastToast());
        assertEquals("2", server.getCalls("changepassword").get(0).params.get("changetype"));
    }

    @Test
    public void aForgottenGestureIsResetThroughTheAccountPassword() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_locksetting);
        GestureUnlockActivity change = next(GestureUnlockActivity.class);
        click(change, R.id.tv_lock_usepass);
        ModifyPswActivity password = next(ModifyPswActivity.class);
        assertEquals("重置解锁手势", title(password));
        type(password, R.id.et_changepass_oripass, "123456");
        click(password, R.id.tv_changepass_change);
        GestureUnlockActivity reset = next(GestureUnlockActivity.class);
        // Resetting through the password records changetype 0 here, but changetype 1 on the later
        // change call; gesture change records 2 on both.
        assertEquals("0", server.getCalls("checkpassword").get(0).params.get("changetype"));
        assertEquals("请绘制新手势密码", title(reset));
        draw(reset, 1, 4, 7, 8);
        draw(reset, 1, 4, 7, 8);
        waitFor("the screen to close", reset::isFinishing);
        assertEquals("1", server.getCalls("changepassword").get(0).params.get("changetype"));
        assertEquals("设置成功", lastToast());
    }

    @Test
    public void aGestureOfFewerThanFourDotsOrTwoDifferentDrawsAreRefused() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_locksetting);
        GestureUnlockActivity change = next(GestureUnlockActivity.class);
        // Three cells are refused before the pattern is checked, and the screen still asks for the
        // old gesture.
        draw(change, 0, 1, 2);
        assertEquals("至少连接4个点，请重试", lastToast());
        draw(change, 0, 3, 6, 7, 8);
        waitFor("the old gesture accepted", () -> "请绘制新手势密码".equals(title(change)));
        draw(change, 2, 4, 6, 7);
        // This differs from the previous draw only in its last cell.
        draw(change, 2, 4, 6, 8);
        assertEquals("两次手势不一致，请重试!", lastToast());
        assertEquals("请绘制新手势密码", title(change));
        assertTrue(server.getCalls("changepassword").isEmpty());
    }
}
