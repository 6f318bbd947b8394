/*
 * Tests the session entries of the person menu and the first-run privacy dialog. Every test except
 * the last starts from a main screen signed in as admin; the last launches the app. Switching user
 * clears the stored account and opens an empty sign-in. Signing out confirms, closes the main
 * screen and keeps the account. A server that no longer knows the token answers the password
 * change with code -16, which brings up the expired-login dialog, and its re-login path closes
 * both screens. The last test follows a link span in the privacy text to its web page and checks
 * back navigation inside the WebView.
 */
package com.nordenia.clouderpwms.account;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.WebActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.modifypsw.ModifyPswActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.utils.common.Common;

import org.junit.Test;

import static com.nordenia.clouderpwms.account.AccountTest.dialogText;
import static com.nordenia.clouderpwms.account.AccountTest.mainScreen;
import static com.nordenia.clouderpwms.account.AccountTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching user, signing out, session expiry, and the agreement pages of the first-run privacy dialog. */
public class SessionTest extends AppTest {

    @Test
    public void switchingUserGoesBackToAnEmptySignIn() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_changeuser);
        Activity login = next(LoginActivity.class);
        // The sign-in replaces the main screen rather than opening on top of it.
        assertTrue(main.isFinishing());
        // A null account and an empty username field show that nothing of the previous user is
        // carried over.
        assertNull(Common.getLoginInfo().getAccount());
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
    }

    @Test
    public void signingOutAsksThenClosesTheAppKeepingTheSignIn() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_safeout);
        dialogText("确认要退出程序？");
        dialogText("确认").performClick();
        assertTrue(main.isFinishing());
        // Signing out keeps the stored account, unlike switching user above.
        assertEquals("admin", Common.getLoginInfo().getAccount());
    }

    @Test
    public void aStaleTokenLeadsBackToTheSignIn() {
        MainActivity main = mainScreen("admin");
        server.reset(); // the server forgets the sessions it issued
        // The app still holds its token, so the next call carries one that the reset server
        // rejects.
        menu(main, R.id.person_changepass);
        ModifyPswActivity change = next(ModifyPswActivity.class);
        type(change, R.id.et_changepass_oripass, "123456");
        type(change, R.id.et_changepass_newpass, "654321");
        type(change, R.id.et_changepass_comnewpass, "654321");
        click(change, R.id.tv_changepass_change);

        dialogText("登录已过期，请重新登录");
        // The recorded answer carries code -16, so the dialog comes from the server's rejection
        // and not from a local check.
        assertEquals(-16, server.getCalls("changepassword").get(0).code);
        dialogText("重新登录").performClick();
        next(LoginActivity.class);
        // Re-login closes every screen of the session, both the password change and the main
        // screen beneath it.
        assertTrue(change.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAgreementLinkOpensItsPage() {
        launch();
        Activity login = next(LoginActivity.class);
        // Running the queued main-looper work lets the privacy dialog appear before it is
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView privacy = (TextView) findText(dialogRoot(login), login.getString(R.string.privacy_protocol));
        assertNotNull("privacy dialog shown", privacy);
        Spanned text = (Spanned) privacy.getText();
        // The span is looked up at the first character of the policy title; calling onClick with
        // the text view follows the link as a tap would.
        int link = text.toString().indexOf("《隐私政策》");
        text.getSpans(link, link + 1, ClickableSpan.class)[0].onClick(privacy);

        WebActivity page = next(WebActivity.class);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://www.vendor.example/Agreement/wmsappprivate.html", shadowOf(web).getLastLoadedUrl());

        // a link followed on the page (the WebView asks its client, then goes on); back returns to the first page
        shadowOf(web).pushEntryToHistory("http://www.vendor.example/Agreement/wmsappprivate.html");
        String link2 = "http://www.vendor.example/Agreement/index.html";
        // false means the client lets the WebView load the link itself, so the link becomes a
        // second history entry.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link2));
        shadowOf(web).pushEntryToHistory(link2);
        // Back is consumed (true) by one goBack inside the WebView instead of closing the page,
        // because the history holds two entries.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("http://www.vendor.example/Agreement/wmsappprivate.html", web.getUrl());
    }
}
