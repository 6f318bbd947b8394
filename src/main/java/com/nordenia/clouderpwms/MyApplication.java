package com.nordenia.clouderpwms;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.utils.common.Constant;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.view.AlertDialogExpandFragment;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: static access to itself, the stack of open screens (every BaseActivity adds
 * itself on create and leaves on destroy), the shared confirm dialogs, draft saving, scan sounds
 * and the image options of Glide.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Open screens, oldest first; only touched on the main thread.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    private ToneGenerator toneGenerator;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The gateway address can be given from outside (e.g. -Dwms.gateway=http://127.0.0.1:8080).
        String gw = System.getProperty("wms.gateway");
        if (gw != null) Constant.DomainServiceGatewayApi = gw;
        x.Ext.init(this);
        DBManager.getInstance();
    }

    /**
     * Glide options for goods images loaded from the server: errorimg while loading and when the
     * image cannot be loaded.
     */
    public static RequestOptions getImageOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.errorimg)
                .error(R.drawable.errorimg);
    }

    // ---------------------------------------------------------------- activity stack

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Drops the activity from the stack without finishing it (it is being destroyed).
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open screen of the class and drops it from the stack.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every open screen (leaving the app, or before starting anew from login/main).
     */
    public void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The screen opened last that is still open, null when none is.
     */
    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * Whether a screen of the class is open and not finishing.
     */
    public boolean isliveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the draft of the topmost open screen that keeps drafts (IDraftActivity): its
     * getNeedToSaveDraftData() as JSON, under its getDraftKey(), for the logged-in user and stock.
     */
    public void saveActiviyStateData() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof IDraftActivity) {
                IDraftActivity draftActivity = (IDraftActivity) activity;
                Object data = draftActivity.getNeedToSaveDraftData();
                if (data != null) {
                    ComHangDataSaveHelper.save(draftActivity.getDraftKey(), JSON.toJSONString(data));
                }
                return;
            }
        }
    }

    /**
     * Back to the login screen with every other screen closed (session ended).
     */
    public void jumpToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        finishAllActivity();
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Two-button dialog (confirm reports 1, cancel 0). cancel: whether a touch outside closes it.
     * The listener has to dismiss the dialog (found by tag).
     */
    public void showAlertDialogFragment(String title, String confirm, String cancelText, boolean cancel,
                                        FragmentManager fragmentManager, String tag,
                                        AlertDialogFragment.AlertDialogClickListener listener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setStrTitle(title);
        dialog.setStrConfirm(confirm);
        dialog.setStrCancle(cancelText);
        dialog.setCancel(cancel);
        dialog.setAlertDialogClickListener(listener);
        dialog.show(fragmentManager, tag);
    }

    /**
     * Dialog with the confirm button (reports 1) and, when showCancel, the cancel button (reports
     * 0). cancel: whether a touch outside closes it.
     */
    public void showAlertDialogFragment(String title, String confirm, boolean cancel, boolean showCancel,
                                        FragmentManager fragmentManager, String tag,
                                        AlertDialogFragment.AlertDialogClickListener listener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setStrTitle(title);
        dialog.setStrConfirm(confirm);
        dialog.setStrCancle(showCancel);
        dialog.setCancel(cancel);
        dialog.setAlertDialogClickListener(listener);
        dialog.show(fragmentManager, tag);
    }

    /**
     * Dialog with confirm (reports 1), cancel (0) and a third button (2). cancel: whether a touch
     * outside closes it.
     */
    public void showAlertDialogExpandFragment(String title, String confirm, String cancelText, String other,
                                              boolean cancel, FragmentManager fragmentManager, String tag,
                                              AlertDialogExpandFragment.AlertDialogExpandClickListener listener) {
        AlertDialogExpandFragment dialog = new AlertDialogExpandFragment();
        dialog.setStrTitle(title);
        dialog.setStrConfirm(confirm);
        dialog.setStrCancle(cancelText);
        dialog.setStrOther(other);
        dialog.setCancel(cancel);
        dialog.setAlertDialogExpandClickListener(listener);
        dialog.show(fragmentManager, tag);
    }

    /**
     * Asks "确认要退出程序？"; confirming closes every screen.
     */
    public void ExitApplicationDialog(FragmentManager fragmentManager) {
        final AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setStrTitle("确认要退出程序？");
        dialog.setStrConfirm("确认");
        dialog.setStrCancle("取消");
        dialog.setAlertDialogClickListener(new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int index) {
                dialog.dismiss();
                if (index == 1) {
                    finishAllActivity();
                }
            }
        });
        dialog.show(fragmentManager, "exitdialog");
    }

    // ---------------------------------------------------------------- sounds

    /**
     * A scan or request went through.
     */
    public void playSuccessSound() {
        playTone(ToneGenerator.TONE_PROP_ACK, 150);
    }

    /**
     * A scan or request failed.
     */
    public void playFailSound() {
        playTone(ToneGenerator.TONE_SUP_ERROR, 500);
    }

    /**
     * Weighing screen: a scanned code was recognised (e.g. the packer's number).
     */
    public void playWeightSuccess() {
        playTone(ToneGenerator.TONE_PROP_BEEP2, 300);
    }

    /**
     * Weighing screen: a scanned code was not recognised.
     */
    public void playWeightError() {
        playTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 800);
    }

    private void playTone(int toneType, int durationMs) {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(toneType, durationMs);
        } catch (RuntimeException e) {
            // No audio output (ToneGenerator init failed): the scan goes on silently.
            LogUtil.e("sound", String.valueOf(e.getMessage()));
        }
    }
}
