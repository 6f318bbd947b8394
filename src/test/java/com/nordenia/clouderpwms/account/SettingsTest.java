/*
 * Tests the local settings of the person menu: the pick mode screen, the stock-take fill mode
 * screen and the API test address. Each chosen setting is checked in three places: the session's
 * login info from Common, the Proficiency row stored per user id through DBManager's DAO, and the
 * radio buttons when the screen opens again. One test first puts a single-order pick on hold and
 * expects the mode change to be refused. Another switches user and signs in again to show that the
 * fill mode comes back. The last points the API at a second stub server and checks that later
 * calls go there.
 */
package com.nordenia.clouderpwms.account;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.config.GoodsCheckSetting;
import com.nordenia.clouderpwms.activity.refactor.config.about.AboutActivity;
import com.nordenia.clouderpwms.activity.refactor.config.pick.ProficiencySetActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.test.ApiTestActivity;
import com.nordenia.clouderpwms.db.auto.ProficiencyDao;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.db.model.Proficiency;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

import org.junit.Test;

import stubs.wms.WmsServer;

import static com.nordenia.clouderpwms.account.AccountTest.dialogText;
import static com.nordenia.clouderpwms.account.AccountTest.mainScreen;
import static com.nordenia.clouderpwms.account.AccountTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The local settings of the person menu: pick mode, stock-take fill mode, and the API test address. */
public class SettingsTest extends AppTest {

    static Proficiency storedFor(String userId) {
        // Looks up the Proficiency row stored for the user id; unique() yields null when no row
        // matches, and the tests read fields from it directly, so a row must exist once the
        // setting screen has closed.
        return DBManager.getInstance().getDaoSession().getProficiencyDao().queryBuilder()
                .where(ProficiencyDao.Properties.UserId.eq(userId)).unique();
    }

    static boolean checked(Activity screen, int id) {
        // The view is cast, so id must name a RadioButton on that screen.
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void thePickModeIsStoredAndShownAgain() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.person_proficiency);
        ProficiencySetActivity set = next(ProficiencySetActivity.class);
        // A user with no stored setting starts with rb_fresh checked.
        assertTrue(checked(set, R.id.rb_fresh));
        click(set, R.id.radio_only_shelf);
        // Picking the only-shelf option and the single proficiency option moves the top choice
        // from rb_fresh to rb_proficiency, as the two checks below show.
        click(set, R.id.rb_single_proficiency);
        assertTrue(checked(set, R.id.rb_proficiency));
        assertFalse(checked(set, R.id.rb_fresh));
        // The settings are read after back, so closing the screen is what keeps them.
        click(set, R.id.iv_header_back);

        assertEquals(CommonType.PICK_ONLY_SHELF, Common.getLoginInfo().getPickType());
        assertEquals(CommonType.SINGLE_MULTI_PICK, Common.getLoginInfo().getSinglePickType());
        // The stored row is keyed by the signed-in user's id, U001.
        Proficiency stored = storedFor("U001");
        assertTrue(stored.getProficiency());
        assertEquals(CommonType.PICK_ONLY_SHELF, stored.getPickType());

        menu(main, R.id.person_proficiency);
        ProficiencySetActivity again = next(ProficiencySetActivity.class);
        // Reopening shows all three choices as stored, and the single fresh option is cleared.
        assertTrue(checked(again, R.id.rb_proficiency));
        assertTrue(checked(again, R.id.radio_only_shelf));
        assertTrue(checked(again, R.id.rb_single_proficiency));
        assertFalse(checked(again, R.id.rb_single_fresh));
    }

    @Test
    public void thePickModeIsLockedWhilePickingIsOnHold() {
        MainActivity main = mainScreen("admin");
        // a single-order pick left on hold, as the pick screen saves it
        ComHangDataSaveHelper.save(HangeTypeEnum.SINGPICK,
                "{\"waveid\":\"W0001\",\"oriderdetail\":{\"pickNumber\":\"PK0001\",\"itemcount\":1}}");
        // The pick counts as held once it is the one entry in the held-data list.
        waitFor("the pick put on hold", () -> ComHangDataSaveHelper.getHangeDataList().size() == 1);
        menu(main, R.id.person_proficiency);
        ProficiencySetActivity set = next(ProficiencySetActivity.class);
        View modes = set.findViewById(R.id.ll_radio), expert = set.findViewById(R.id.re_proficiency);
        // Child bounds are relative to the parent, so the tap hits the centre of re_proficiency in
        // the container's coordinates: a child at left 0 with width 200 gets x = 100.
        float x = expert.getLeft() + expert.getWidth() / 2f, y = expert.getTop() + expert.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down and up events go to the ll_radio container, 50 ms apart, rather than as a click
        // on the child, so any touch handling in the container runs before the choice.
        modes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        modes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        dialogText("拣货有挂起任务！ 请先完成后更改拣货模式");
        // The tap is refused: rb_proficiency stays unchecked and the pick type stays
        // PICK_SHELF_AND_GOODS.
        assertFalse(checked(set, R.id.rb_proficiency));
        assertEquals(CommonType.PICK_SHELF_AND_GOODS, Common.getLoginInfo().getPickType());
    }

    @Test
    public void theStockTakeFillModeIsStoredAndShownAgain() {
        MainActivity main = mainScreen("admin");
        menu(main, R.id.tv_goods_check_setting);
        GoodsCheckSetting set = next(GoodsCheckSetting.class);
        // A user with no stored setting starts on no fill.
        assertTrue(checked(set, R.id.radio_no_fill));
        click(set, R.id.radio_fill);
        click(set, R.id.iv_header_back);
        // The fill choice reaches both the login info and the user's stored row.
        assertTrue(Common.getLoginInfo().isFillCheck());
        assertTrue(storedFor("U001").getFillCheck());

        // kept for the user across sign-ins (LoginPresenter takes it from the Proficiency table)
        menu(main, R.id.person_changeuser);
        // Signing in again on the screen builds a new session whose fill mode must come from what
        // was stored.
        Activity login = next(LoginActivity.class);
        type(login, R.id.et_login_comname, COMPANY);
        type(login, R.id.et_login_username, "admin");
        type(login, R.id.et_login_pass, "123456");
        click(login, R.id.tv_login_login);
        MainActivity main2 = next(MainActivity.class);
        menu(main2, R.id.tv_goods_check_setting);
        GoodsCheckSetting again = next(GoodsCheckSetting.class);
        // The fill choice is shown again for the same user after the new sign-in.
        assertTrue(checked(again, R.id.radio_fill));
        assertFalse(checked(again, R.id.radio_no_fill));
    }

    @Test
    public void theApiTestAddressTakesTheNextCalls() {
        // A second stub server, stopped in finally so that it does not outlive the test even when
        // an assertion fails.
        WmsServer other = WmsServer.start();
        try {
            MainActivity main = mainScreen("admin");
            menu(main, R.id.tv_api_test);
            ApiTestActivity test = next(ApiTestActivity.class);
            type(test, R.id.edit_url, other.getBaseUrl());
            click(test, R.id.btn_test);
            click(test, R.id.iv_header_back);
            // The first server is counted only after the address change, so a later version call
            // reaching it would raise the count.
            int before = server.getCalls("version").size();

            menu(main, R.id.app_about);
            next(AboutActivity.class);
            // The about screen's version call goes to the new address, and the first server's
            // count stays where it was.
            waitFor("the version call", () -> other.getCalls("version").size() == 1);
            assertEquals(before, server.getCalls("version").size());
        } finally {
            other.stop();
        }
    }
}
