/*
 * Supplies a shared base screen whose onCreate runs initView, setListener and processLogic in that
 * order, then offers to restore a stored draft when the subclass implements IDraftActivity. While
 * the screen is in the foreground it listens for the "LoginOut" broadcast and, when the static
 * APP_UPDATE_TIME check allows, asks the server for version info. Drafts are saved through
 * MyApplication when state is saved, when the user chooses to save on leaving, or when the session
 * ends. The matching draft record is cleared on the next resume or when the user loads or deletes
 * it. Camera scanning goes through a runtime permission check, then CaptureActivity, whose
 * "result" extra lands in the code field and sendBarcodeHandleRequest.
 */
package com.nordenia.clouderpwms.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainModel;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.camera.CaptureActivity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.permission.AbstractPermissionListener;
import com.nordenia.clouderpwms.utils.permission.PermissionListener;
import com.nordenia.clouderpwms.utils.permission.PermissionsDispatcher;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.view.AlertDialogExpandFragment;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.AuthorizationDialog;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.clouderpwms.view.OffNotificationDialog;
import com.nordenia.clouderpwms.view.UpdateVersionDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 1.每个界面的基类
 * 2.版本检查，版本更新功能全在这里
 * 3.实现了断线通知，在发生断线时会弹出dialog提示重新登录
 * 4.提供基本的通用功能，如基类界面finish（），点击空白隐藏软键盘等
 * 5.所有界面onCreate()都会调用initView（），setListener（），processLogic（）进行初始化和设置监听器
 *
 * */

public abstract class BaseActivity extends FragmentActivity
        implements View.OnClickListener, OffNotificationDialog.NotificationCallBack {

    /**
     * Called from onCreate after initView, so listeners can rely on every view already being
     * looked up.
     */
    protected abstract void setListener();

    /**
     * 查找控件
     *
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Runs last in the init sequence, after views and listeners are ready; the empty default lets
     * subclasses with no startup work skip it.
     */
    protected void processLogic(Bundle savedInstanceState) {
    }

    ;

    @Override
    public void onClick(View v) {

    }

    ;
    //启动请求码
    private int mStartActivityRequestCode;
    /**
     * Holds the last non-empty scan result set in onActivityResult; it stays as the empty string
     * until a scan succeeds.
     */
    public String code = "";
    /**
     * Set when state is saved for a draft-capable screen, so that the next onResume knows the
     * saved draft is stale and removes it.
     */
    private boolean hasSaveInstanceStateData = false;

    /**
     * Input method service fetched once in onCreate and used by onTouchEvent to hide the soft
     * keyboard.
     */
    private InputMethodManager manager;
    /**
     * Package info for this app, read in onCreate; checkVersion sends its package name, version
     * code and version name to the server.
     */
    public PackageInfo info = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the orientation lock and the other setup steps below.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏显示
        // Registers this screen with the application so it can be found later by class, for
        // finishActivity or isliveActivity calls.
        MyApplication.getInstance().addActivity(this);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // loadCrashData runs after these three calls, so a restored draft is handed to a screen
        // whose views and listeners already exist.
        initView(savedInstanceState);
        this.setListener();
        processLogic(savedInstanceState);
        loadCrashData();
    }

    /**
     * Scans only the interfaces this concrete class declares directly, not those of its
     * superclasses. It finds the parameterized IDraftActivity and returns its first type argument,
     * e.g. IDraftActivity<List<Foo>> yields List<Foo>. It returns null when the interface is
     * implemented raw or only through a superclass.
     */
    private Type findICrashClass() {
        Type genericSuperclass = null;
        for (Type type : getClass().getGenericInterfaces()) {
            if (ParameterizedType.class.isAssignableFrom(type.getClass())) {
                ParameterizedType p = (ParameterizedType) type;
                if (((Class) p.getRawType()).getName().equals(IDraftActivity.class.getName())) {
                    genericSuperclass = type;
                    break;
                }
            }
        }
        if (genericSuperclass != null) {
            Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > 0){
                return actualTypeArguments[0];
            }
        }
        return null;
    }

    /**
     * Runs only for IDraftActivity screens that return true from autoLoadDraftData and have a
     * non-empty stored draft under getDraftKey. The draft type comes from the generic argument,
     * and a java.util.List<Foo> argument is unwrapped to Foo with isList set, so the JSON is later
     * parsed as an array. With no usable type argument it returns quietly and leaves the draft
     * stored.
     */
    private void loadCrashData() {
        if (IDraftActivity.class.isAssignableFrom(getClass())) {
            IDraftActivity crashActivity = (IDraftActivity) this;
            if (!crashActivity.autoLoadDraftData()) return;
            ComHangeRecordEntity draftData = ComHangDataSaveHelper.getHangeData(crashActivity.getDraftKey());
            if (draftData != null && !StringUtils.isNullOrEmpty(draftData.getDraft())) {
                LogUtil.d("draft", JSON.toJSONString(draftData));
                Type entityType = findICrashClass();
                if (entityType == null) return;
                boolean isList = false;
                if (ParameterizedType.class.isAssignableFrom(entityType.getClass())) {
                    ParameterizedType p = (ParameterizedType) entityType;
                    if (((Class) p.getRawType()).getName().equals("java.util.List")) {
                        // For List<Foo> this takes Foo; the later (Class) cast expects a plain
                        // class here, not another parameterized type.
                        entityType = ((ParameterizedType) entityType).getActualTypeArguments()[0];
                        isList = true;
                    }
                }
                confirmLoadDraftDialog(crashActivity, entityType, isList,  draftData);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (IDraftActivity.class.isAssignableFrom(getClass())) {
            hasSaveInstanceStateData = true;
            LogUtil.e("onSaveInstanceState 保存草稿");
            IDraftActivity crashActivity = (IDraftActivity) this;
            MyApplication.getInstance().saveActiviyStateData();
        }
    }

    /**
     * Removes the stored record for this screen's draft key; it does nothing for screens that do
     * not implement IDraftActivity.
     */
    private void deleteInstensDraft() {
        if (IDraftActivity.class.isAssignableFrom(getClass())) {
            IDraftActivity crashActivity = (IDraftActivity) this;
            ComHangDataSaveHelper.clearHangData(crashActivity.getDraftKey());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginOut");
        // Registered here and unregistered in onPause, so only the screen in the foreground reacts
        // to a forced logout.
        registerReceiver(offLineReceiver, filter);

        // Reaching onResume after onSaveInstanceState means this instance survived, so the draft
        // saved for a possible process kill is no longer needed and is deleted.
        if (hasSaveInstanceStateData) {
            LogUtil.e("Resume 删除草稿");
            hasSaveInstanceStateData = false;
            deleteInstensDraft();
        }

        // 判断是否需要检查更新，true代表已经到时间可以检查更新
        LogUtil.e("APP_UPDATE_TIME",APP_UPDATE_TIME);
        LogUtil.e(Common.checkAppUpdate(APP_UPDATE_TIME)+"");
        // APP_UPDATE_TIME is static, so the throttle applies across all screens; it is only
        // advanced when a response arrives or the update dialog is confirmed.
        if (Common.checkAppUpdate(APP_UPDATE_TIME))
            checkVersion();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private MsgShowDialog mMsgTipsDialog;

    // 声明ProgressDialog 对象
    private ProgressDialog mLoadingDialog;

    /**
     * 弹出询问加载草稿
     *
     * @param crashActivity
     * @param draftData
     */
    private void confirmLoadDraftDialog(final IDraftActivity crashActivity,
                                        final Type entityType,
                                        final boolean isList,
                                        final ComHangeRecordEntity draftData) {
        // Button 1 (confirm) removes the stored record first and then hands the parsed draft to
        // the screen, so it is not offered again. Button 0 (cancel) only closes the dialog and
        // keeps the draft for the next launch. Button 2 deletes the draft without loading it.
        MyApplication.getInstance().showAlertDialogExpandFragment(
                "存在草稿数据，是否加载草稿数据？",
                "确定",
                "取消",
                "删除草稿",
                true,
                getFragmentManager(),
                "dialog",
                new AlertDialogExpandFragment.AlertDialogExpandClickListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == 1) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                            ComHangDataSaveHelper.clearHangData(crashActivity.getDraftKey());
                            if (isList) {
                                // The entityType cast to Class assumes the argument was a plain
                                // class, or was unwrapped from List to one in loadCrashData.
                                crashActivity.setDraftData(JSON.parseArray(draftData.getDraft(), (Class) entityType));
                            }else {
                                crashActivity.setDraftData(JSON.parseObject(draftData.getDraft(), (Class) entityType));
                            }
                        } else if (button == 0) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                        } else if (button == 2){
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                            ComHangDataSaveHelper.clearHangData(crashActivity.getDraftKey());
                        }
                    }
                });
    }



    /**
     * 弹出询问保存草稿dailog
     */
    public void showBackConfirmSaveDraftDialog() {
        // Refuses with an error message when the screen does not implement IDraftActivity, because
        // saving a draft needs that interface.
        if (!IDraftActivity.class.isAssignableFrom(getClass())){
            showMsgDialog("错误", "没有实现ICrashActivity接口");
            return;
        }
        final BaseActivity currActivity = this;
        // This variant creates the dialog with the boolean false, while the overload below passes
        // true. Button 1 leaves without saving, button 0 stays on the screen, and button 2 saves
        // the draft through MyApplication and then finishes.
        MyApplication.getInstance().showAlertDialogExpandFragment(
                "数据将丢失，确定返回吗？",
                "确定",
                "取消",
                "存草稿",
                false,
                getFragmentManager(),
                "dialog",
                new AlertDialogExpandFragment.AlertDialogExpandClickListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == 1) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                            ((Activity) currActivity).finish();
                        } else if (button == 0) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                        } else if (button == 2) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                            MyApplication.getInstance().saveActiviyStateData();
                            ((Activity) currActivity).finish();
                        }
                    }
                });
    }

    /**
     * 弹出询问保存草稿dailog
     */
    public void showBackConfirmSaveDraftDialog(final Class<?>[] finishActivitys) {
        // Same guard as the no-argument overload: screens without IDraftActivity get an error
        // message and no dialog.
        if (!IDraftActivity.class.isAssignableFrom(getClass())){
            showMsgDialog("错误", "没有实现ICrashActivity接口");
            return;
        }
        final BaseActivity currActivity = this;
        // Behaves like the overload above, but both leaving choices also finish every listed
        // activity class through MyApplication before finishing this one. A null array just skips
        // that step.
        MyApplication.getInstance().showAlertDialogExpandFragment(
                "数据将丢失，确定返回吗？",
                "确定",
                "取消",
                "存草稿",
                true,
                getFragmentManager(),
                "dialog",
                new AlertDialogExpandFragment.AlertDialogExpandClickListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == 1) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                            if (finishActivitys != null){
                                for (Class<?> clz : finishActivitys){
                                    MyApplication.getInstance().finishActivity(clz);
                                }
                            }
                            ((Activity) currActivity).finish();
                        } else if (button == 0) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                        } else if (button == 2) {
                            ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                    .dismiss();
                            MyApplication.getInstance().saveActiviyStateData();
                            if (finishActivitys != null){
                                for (Class<?> clz : finishActivitys){
                                    MyApplication.getInstance().finishActivity(clz);
                                }
                            }
                            ((Activity) currActivity).finish();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the two calls must stay balanced, since
        // unregistering a receiver that is not registered throws.
        unregisterReceiver(offLineReceiver);
        KeyboardUtil.closeKeyboard(this);
        // A pending version check is dropped; onResume starts it again because no result reset the time.
        if (mVersionDisposable != null) {
            mVersionDisposable.dispose();
            mVersionDisposable = null;
        }

        // Dialogs are dropped on pause so that none is left attached to a screen leaving the
        // foreground; the next show call builds them fresh.
        if (mMsgTipsDialog != null) {
            mMsgTipsDialog.dismiss();
            mMsgTipsDialog = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a loading dialog still on screen is dismissed and cleared here; onPause normally
        // clears it first.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // Screens implementing IBaseView must return an IBasePresenter from getPresenter, because
        // it is cast and detached here so the presenter drops its view reference.
        if (IBaseView.class.isAssignableFrom(this.getClass())){
            IBasePresenter presenter = (IBasePresenter) ((IBaseView) this).getPresenter();
            presenter.detachView();
        }
        // Removes this activity from the application's activity tracking.
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 查找控件
     *
     */
    protected <VT extends View> VT getViewById(int id) {
        // The cast is unchecked, so a wrong target type only fails with ClassCastException where
        // the result is assigned.
        return (VT) findViewById(id);
    }




    /**
     * Built lazily once by getAuthDialog and reused; its callbacks keep the request code from when
     * it was first created.
     */
    private AuthorizationDialog mDialog;//权限使用说明对话框
    //执行回调
    public PermissionListener permissionListener = new AbstractPermissionListener() {

        @Override
        public void onPermissionsGranted(Activity activity, int requestCode, int[] grantResults, String... perms) {
            switch (requestCode){
                // Request code 0 is the only permission request used here, always for the camera.
                case 0://Camera
                    // The camera opens with the code stored by the last StartCameraScan call,
                    // which is 0 for the no-argument variant on API 23 and above.
                    openCamera(mStartActivityRequestCode);
                    break;
            }
        }

        @Override
        public void onPermissionsDenied(Activity activity, int requestCode, int[] grantResults, String... perms) {
            switch (requestCode) {
                case 0://Camera
                    ToastUtil.show("您的摄像头没有权限，无法使用扫描，请在设置中的应用打开授权");
                    break;
            }
        }

        @Override
        public void onShowRequestPermissionRationale(Activity activity, int requestCode, boolean allGranted, String... perms) {
            // When the flag is true, the explanation dialog comes first and its confirm button
            // requests the permission; otherwise the permission is requested at once.
            if (allGranted) {
                getAuthDialog(requestCode);
            }else {
                requestPermissions(requestCode );
            }
        }
    };

    /**
     * 动态权限请求方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionsDispatcher, which calls back into
        // permissionListener above.
        PermissionsDispatcher.onRequestPermissionsResult(this, requestCode,permissions,grantResults,permissionListener);
    }

    /**
     * 请求权限
     */
    private void requestPermissions(int requestCode){
        // Only code 0 is mapped to a permission; any other code requests nothing.
        switch (requestCode ){
            case 0://Camera
                PermissionsDispatcher.requestPermissions(this, requestCode, Manifest.permission.CAMERA);
                break;
        }
    }


    /**
     * 弹出权限使用说明dialog
     *
     * @param requestCode 权限请求码
     *
     */
    private void getAuthDialog(final int requestCode) {
        // The callback is attached only on first creation, so later calls with another request
        // code still use the first code; only code 0 is handled at present.
        if (mDialog == null) {
            mDialog = new AuthorizationDialog(this);
            mDialog.setAuthorizationCallBack(new AuthorizationDialog.AuthorizationCallBack() {
                @Override
                public void confirm() {
                    switch (requestCode) {
                        case 0:
                            requestPermissions(requestCode);
                            break;
                    }
                }

                @Override
                public void cancel() {
                    switch (requestCode) {
                        case 0://Camera
                            ToastUtil.show("您的摄像头没有权限，无法使用扫描，请在设置中的应用打开授权");
                            break;
                    }
                }
            });
        }
        mDialog.show();
    }

    // 是否支持摄像头
    protected boolean isCameraAvailable() {

        PackageManager pm = getPackageManager();
        // Checks for a back-facing camera feature only; a device with just a front camera reports
        // false and gets the "unavailable" toast.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 打开摄像头扫描二维码
     *
     */
    protected void StartCameraScan() {

        // Storing 0 keeps the permission callback in line with this variant, since after a grant
        // it opens the camera with mStartActivityRequestCode.
        this.mStartActivityRequestCode = 0;

        if (isCameraAvailable()) {
            // Below API 23 permissions are granted at install, so the camera opens directly; from
            // API 23 the runtime check may show the rationale dialog or request the permission
            // first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                openCamera();
            else
                PermissionsDispatcher.checkPermissions(this, 0, permissionListener,
                        Manifest.permission.CAMERA);
        } else
            ToastUtil.show("扫码设备不可用");

    }
    protected void StartCameraScan(int requestCode) {

        // The permission check below always uses permission code 0; the caller's code is kept in
        // this field so the grant callback opens the camera with it.
        this.mStartActivityRequestCode = requestCode;

        if (isCameraAvailable()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                openCamera(requestCode);
            } else {

                PermissionsDispatcher.checkPermissions(this, 0, permissionListener, Manifest.permission.CAMERA);
            }
        } else {
            ToastUtil.show("扫码设备不可用");
        }

    }

    private void openCamera() {
        startActivityForResult(new Intent(BaseActivity.this, CaptureActivity.class), 0);
    }

    private void openCamera(int requestCode) {
        // The result comes back to onActivityResult with this request code; only code 0 is handled
        // in this class.
        startActivityForResult(new Intent(BaseActivity.this, CaptureActivity.class), requestCode);
    }


    //键盘输入框意外区点击监听 隐藏键盘方法

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so tapping blank space
        // hides the keyboard of the focused field; the window-token check avoids a call with no
        // window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returning early also skips the resultCode check, so a cancelled scan with no data does
        // nothing.
        if (data == null) {//回退键异常中断，data可能为null
            return;
        }
        //处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // CaptureActivity delivers the decoded text in the "result" extra; an empty or
                    // null value is ignored and code keeps its old value.
                    String s = data.getExtras().getString("result");
                    if (!StringUtils.isNullOrEmpty(s)){
                        code = s;
                        sendBarcodeHandleRequest(s);
                    }
                    break;
            }
        }
    }


    /**
     * The base behaviour only closes any fragment tagged "dialog"; subclasses override it to act
     * on the scanned code.
     */
    public void sendBarcodeHandleRequest(String code){
        AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager()
                .findFragmentByTag("dialog");

        /**dialog不是空的就关闭*/
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    };



        /**
         * Replaces any message dialog already showing, so only one stays attached. The new one is
         * shown only while MyApplication reports this screen's class as live, which avoids showing
         * a window for a screen that has gone.
         */
        public void showMsgDialog(final String title, final String msg) {

        if (mMsgTipsDialog != null) {
            mMsgTipsDialog.dismiss();
            mMsgTipsDialog = null;
        }
        mMsgTipsDialog = new MsgShowDialog(this);
        // Title and message are joined with one space into a single text, e.g. "错误 网络异常".
        mMsgTipsDialog.setMsgDilogInfo(title + " " + msg, true, "确认");

        if (MyApplication.getInstance().isliveActivity(getClass())) {
            mMsgTipsDialog.show();
        }
    }

    /**
     * Static time stamp shared by every screen, compared by Common.checkAppUpdate; the empty
     * string is its value before any version response or confirmation.
     */
    public static String APP_UPDATE_TIME="";

    /**
     *弹出dialog并且finish当前界面
     * @param msg msgDialog显示信息
     * @param finishActivitys finish界面
     */
    public void showMsgDialogAndFinish(final String msg, final Class<?> finishActivitys) {
        final BaseActivity currActivity = this;
        // The two empty strings leave only the confirm label set. Whichever button is reported,
        // the dialog is closed, the optional class is finished through MyApplication, and then
        // this screen finishes.
        MyApplication.getInstance().showAlertDialogExpandFragment(
                msg,
                "确定",
                "",
                "",
                true,
                getFragmentManager(),
                "dialog",
                new AlertDialogExpandFragment.AlertDialogExpandClickListener() {
                    @Override
                    public void onClick(int button) {
                        ((AlertDialogExpandFragment) getFragmentManager().findFragmentByTag("dialog"))
                                .dismiss();
                        if (finishActivitys != null){
                            MyApplication.getInstance().finishActivity(finishActivitys);
                        }
                        ((Activity) currActivity).finish();
                    }
                });
    }

    /**
     * 关闭提示dialog
     */
    public void closeDialogFragment() {
        // Looks up the fragment by the "dialog" tag that every dialog here shares, so it closes
        // whichever one is current.
        AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager()
                .findFragmentByTag("dialog");

        /**dialog不是空的就关闭*/
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * 软键盘的回车事件是否触发
     *
     * @param actionId
     * @param event
     * @return
     */
    public boolean isKeyEventEnter(int actionId, KeyEvent event) {
        // With no key event (an IME action) the action id decides: e.g. IME_ACTION_DONE gives
        // true, while IME_ACTION_NEXT gives false. With a key event, only the ENTER key's
        // ACTION_DOWN counts, so the matching key-up does not fire a second time.
        boolean enter = false;
        if (null == event) {
            enter = (actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE);
        } else {
            if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                enter = true;
            }
        }
        return enter;

    }





    /**
     * 显示等待提示
     *
     * @param msg 显示信息
     */
    public void showLoadingDialog(String msg) {
        // One ProgressDialog is reused per screen, so repeated calls just change its message; it
        // cannot be cancelled by back press, so hiddenLoadingDialog must be called to close it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this,R.style.CustomDialog);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(msg);
        // Showing a window for a finishing activity can throw a window-leak or bad-token error, so
        // the show is skipped then.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 取消等待提示
     */
    public void hiddenLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            if (!isFinishing()) {
                mLoadingDialog.dismiss();
            }
        }
    }


    /**
     * Created once on the first logout notice and reused; this screen is its callback, so relogin
     * handles its button.
     */
    private OffNotificationDialog mNotificationDialog;

    /**
     * 断线监听，收到LoginOut广播后进行处理
     * 1.保存草稿数据，再根据 tokenType 分别提示弹出对话框
     * */

    BroadcastReceiver offLineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry extras with an int "TokenType"; a missing key reads as 0
            // and falls into the expired-token text.
            int token = intent.getExtras().getInt("TokenType");
            offNotification(token);
        }
    };

    /**
     * 弹出提示重新登录对话框
     */
    private void offNotification(int tokenType) {
        // The draft is saved before the dialog appears, because relogin leaves the screen and the
        // entered data would otherwise be lost.
        if (IDraftActivity.class.isAssignableFrom(getClass())){
            MyApplication.getInstance().saveActiviyStateData();
        }
        if (mNotificationDialog == null) {
            mNotificationDialog = new OffNotificationDialog(this);
            mNotificationDialog.setNotificationCallBack(this);
        }

        // ResponseCode.TokenError shows the reload-login text; any other token type shows the
        // expired-token text.
        if (tokenType == ResponseCode.TokenError) {
            mNotificationDialog.setContent(R.string.reload_login);
        } else {
            mNotificationDialog.setContent(R.string.token_expired);
        }
        // The dialog can't be dismissed by touch or back, so the user can only continue through
        // relogin.
        mNotificationDialog.setCanceledOnTouchOutside(false);
        mNotificationDialog.setCancelable(false);
        mNotificationDialog.show();
    }

    @Override
    public void relogin() {
        // Called from OffNotificationDialog when the user confirms; MyApplication takes the app to
        // the login screen.
        MyApplication.getInstance().jumpToLogin(this);
    }

    /**
     * 刷新版本检测
     */

    private Disposable mVersionDisposable;

    private void checkVersion() {
        MainModel model = new MainModel();
        // The request runs on the IO scheduler and results come back on the main thread, where the
        // dialog can be shown.
        mVersionDisposable = model.getVersionInfo(info.packageName, info.versionCode, info.versionName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<VersionResponseEntity>>() {
                    @Override
                    public void accept(Result<VersionResponseEntity> result) throws Exception {
                        //收到检查结果后重置APP更新时间
                        APP_UPDATE_TIME = TimeUtils.getCurrentDateStringWithMinute();
                        // The stamp is reset before this check, so any response, even a failed
                        // code, delays the next check; only network errors leave it unchanged.
                        if (result.getCode() != Integer.parseInt(ResponseCode.Success)) {
                            return;
                        }
                        // 版本号相同但版本名不同，或服务器版本号更高时，提示更新
                        if (result.getResult().getCurrenVersionCode() == result.getResult().getVersionCode()
                                && !result.getResult().getCurrenVersionName().equals(result.getResult().getVersionName())) {

                            showUpdataDialog(result.getResult());

                        } else if (result.getResult().getCurrenVersionCode() < result.getResult().getVersionCode()) {

                            // E.g. getCurrenVersionCode 11 and getVersionCode 12 shows the dialog;
                            // 12 and 12 with names "1.2.0" and "1.2.1" shows it too; 12 and 12
                            // with equal names shows nothing.
                            showUpdataDialog(result.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; APP_UPDATE_TIME stays unchanged, so the next
                        // onResume tries again.
                        LogUtil.e("checkVersion", String.valueOf(throwable));
                    }
                });
    }



    /**
     * 显示有更新
     *
     * @param versionResponse 版本信息model
     */
    private void showUpdataDialog(final VersionResponseEntity versionResponse) {
        // setUpgrade(false) is applied to the entity before it is passed to the dialog.
        versionResponse.setUpgrade(false);
        final UpdateVersionDialog mUpdateDialog = new UpdateVersionDialog(this, versionResponse);
        mUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling just closes the dialog without touching APP_UPDATE_TIME, which the
                // response handler has already reset.
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog.setConfirmClickListener(new UpdateVersionDialog.confirmClickListener() {
            @Override
            public void confirm() {
                //确认后重置检查更新时间
                APP_UPDATE_TIME = TimeUtils.getCurrentDateStringWithMinute();
            }
        });
        mUpdateDialog.show();
    }


}
