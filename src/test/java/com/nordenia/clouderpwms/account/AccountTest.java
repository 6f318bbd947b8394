package com.nordenia.clouderpwms.account;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.config.about.AboutActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.modifypsw.ModifyPswActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.devices.SdCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /** Opens the person menu of the main screen and taps one of its items. */
    static void menu(MainActivity main, int item) {
        click(main, R.id.iv_main_person);
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue("person menu shown", menu != null && menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordChangeIsAcceptedAndTheNextSignInWorks() {
        MainActivity main = signIn("admin");
        menu(main, R.id.person_changepass);
        ModifyPswActivity change = next(ModifyPswActivity.class);
        type(change, R.id.et_changepass_oripass, "123456");
        type(change, R.id.et_changepass_newpass, "654321");
        type(change, R.id.et_changepass_comnewpass, "654321");
        click(change, R.id.tv_changepass_change);
        MainActivity again = next(MainActivity.class);
        assertEquals("修改成功", lastToast());
        assertEquals(1, server.getCalls("changepassword").size());
        assertEquals(0, server.getCalls("changepassword").get(0).code);

        menu(again, R.id.person_changeuser);
        Activity login = next(LoginActivity.class);
        type(login, R.id.et_login_comname, COMPANY);
        type(login, R.id.et_login_username, "admin");
        type(login, R.id.et_login_pass, "654321");
        click(login, R.id.tv_login_login);
        next(MainActivity.class);
    }

    /** The stand-in names a newer release; the phone has a card with room and reads the package as the app's. */
    static File newerRelease() {
        JSONObject v = server.getStore().seed.getJSONObject("version");
        v.put("VersionCode", 265);
        v.put("VersionName", "5.2.5");
        v.put("URL", "/download/clouderpwms-5.2.5.apk");
        return SdCard.insert(512);
    }

    /** Waits for the main screen's offer of the newer release. */
    static Dialog updateOffer() {
        waitFor("the update offer", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), "发现新版本5.2.5") != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the installer to be asked to open a package, and answers the request. */
    static Intent installRequest() {
        Intent[] started = new Intent[1];
        waitFor("the installer", () -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) started[0] = i;
            return started[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        File card = newerRelease();
        File apk = new File(card, "download/" + app().getPackageName());
        SdCard.packageSignedLikeTheApp(apk);
        signIn("admin");
        updateOffer().findViewById(R.id.tv_pop_update_yes).performClick();

        assertEquals(Uri.fromFile(apk), installRequest().getData());
        assertEquals(1, server.getCalls("download").size());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("clouderpwms 5.2.5 (265)"));
    }

    @Test
    public void aboutShowsTheVersionAndOffersItsOwnUpdate() {
        File card = newerRelease();
        MainActivity main = signIn("admin");
        updateOffer().findViewById(R.id.tv_pop_update_no).performClick();

        menu(main, R.id.app_about);
        AboutActivity about = next(AboutActivity.class);
        TextView update = about.findViewById(R.id.tv_update);
        waitFor("the newer version", () -> "更新".contentEquals(update.getText())
                && about.findViewById(R.id.tv_update_tips).getVisibility() == View.VISIBLE);
        assertEquals("当前版本：5.2.4", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("当前有新版本可以更新", ((TextView) about.findViewById(R.id.tv_update_tips)).getText().toString());
        update.performClick();

        assertEquals(Uri.fromFile(new File(card, "download/" + app().getPackageName() + "265")), installRequest().getData());
    }
}
