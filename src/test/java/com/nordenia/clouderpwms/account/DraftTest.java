/*
 * Tests the draft that the shelf stock-take screen keeps in ComHangDataSaveHelper under
 * HangeTypeEnum.SHELFCHECK. leftDraft stores one as an earlier session would, draft reads it back,
 * and openShelfCheck opens the screen from its main-menu tile. The first test declines the offer
 * and sees the draft survive leaving. It then loads the draft, sees it leave storage and the shelf
 * appear, and saves it again on leaving. The second test deletes the draft from the offer and
 * expects no offer next time. Each test stores the draft after signing in and before opening the
 * screen.
 */
package com.nordenia.clouderpwms.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck.ShelfCheckActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

import org.junit.Test;

import static com.nordenia.clouderpwms.account.AccountTest.dialogText;
import static com.nordenia.clouderpwms.account.AccountTest.inDialog;
import static com.nordenia.clouderpwms.account.AccountTest.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Drafts, on the shelf stock-take screen (货位盘点), which keeps one. */
public class DraftTest extends AppTest {

    /** A stock-take of shelf A-01-01 left as a draft by an earlier session, saved as the screen saves it. */
    static void leftDraft() {
        ComHangDataSaveHelper.save(HangeTypeEnum.SHELFCHECK,
                "{\"curPosition\":0,\"shelvesItemList\":[{\"shelvesId\":\"S101\",\"shelvesCode\":\"A-01-01\",\"goodsList\":[]}]}");
        // The screen is opened only once draft() can read the record back, so the offer dialog has
        // something to find.
        waitFor("the draft saved", () -> draft() != null);
    }

    static ComHangeRecordEntity draft() {
        // Returns null when no SHELFCHECK record is held; the tests take null as "no draft" and
        // non-null as "draft kept".
        return ComHangDataSaveHelper.getHangeData(HangeTypeEnum.SHELFCHECK);
    }

    static ShelfCheckActivity openShelfCheck(MainActivity main) {
        openTile(main, "货位盘点");
        return next(ShelfCheckActivity.class);
    }

    @Test
    public void aKeptDraftIsOfferedAgainLoadsAndIsSavedOnLeaving() {
        MainActivity main = mainScreen("admin");
        leftDraft();
        ShelfCheckActivity check = openShelfCheck(main);
        dialogText("存在草稿数据，是否加载草稿数据？");
        // Declining the load leaves the stored draft in place, unlike loading it further down.
        dialogText("取消").performClick();
        assertNotNull(draft());
        // With nothing loaded, back closes the screen without asking.
        click(check, R.id.iv_header_back);
        assertTrue(check.isFinishing());

        ShelfCheckActivity again = openShelfCheck(main);
        // Loading moves the draft into the screen: the stored record is removed once it is loaded.
        dialogText("确定").performClick();
        waitFor("the draft cleared", () -> draft() == null);
        ExpandableListView list = again.findViewById(R.id.elv_goodscheck_list);
        // One group for the single shelf in the draft's shelvesItemList; its row label puts the
        // number 1 before the code A-01-01.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // A null convertView makes the adapter build a fresh row view that can be searched for its
        // texts.
        View shelf = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertTrue(texts(shelf).contains("1、A-01-01"));
        assertEquals("请输入商品条码/sku编号", ((EditText) again.findViewById(R.id.etxt_gs_code)).getHint().toString());

        // With loaded data, back asks before dropping it; choosing 存草稿 writes a draft holding the
        // shelf code and then closes the screen.
        click(again, R.id.iv_header_back);
        dialogText("数据将丢失，确定返回吗？");
        dialogText("存草稿").performClick();
        waitFor("the draft saved", () -> draft() != null);
        assertTrue(draft().getDraft().contains("A-01-01"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aDeletedDraftIsNotOfferedAgain() {
        MainActivity main = mainScreen("admin");
        leftDraft();
        ShelfCheckActivity check = openShelfCheck(main);
        // Deleting from the offer dialog removes the stored record without loading it.
        dialogText("删除草稿").performClick();
        waitFor("the draft deleted", () -> draft() == null);
        click(check, R.id.iv_header_back);

        openShelfCheck(main);
        // A null result here means the offer dialog was not shown at all.
        assertNull(inDialog("存在草稿数据，是否加载草稿数据？"));
    }
}
