/*
 * Splash screen that asks for phone-state and storage permissions on newer Android versions, waits
 * two seconds and then sends the user to the next screen. Granting and denying both end in
 * openActivity. The rationale callback either does the same or asks again. openActivity's worker
 * thread posts an empty message to the main-thread handler. The handler reads the saved login and
 * opens either password login or the gesture unlock screen in check mode, then finishes this
 * activity.
 */
package com.nordenia.clouderpwms.activity.refactor.auth;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin.GestureUnlockActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.permission.AbstractPermissionListener;
import com.nordenia.clouderpwms.utils.permission.PermissionListener;
import com.nordenia.clouderpwms.utils.permission.PermissionsDispatcher;

/**
 * 引导页
 */
public class GuideActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permissions only exist from API 23, so older devices go straight to the timed
        // hand-off.
        if (Build.VERSION.SDK_INT < 23) {
            openActivity();
        } else {

            // The answer reaches permissionListener1, either at once or after the system dialog
            // through onRequestPermissionsResult.
            PermissionsDispatcher.checkPermissions(this, REQUEST_GUIDE, permissionListener1,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Request code that ties permission results to this screen; each listener callback ignores any
     * other code.
     */
    private static final int REQUEST_GUIDE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's grant array to the dispatcher together with the same listener, so
        // the callbacks below handle both the first check and the dialog result.
        PermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults, permissionListener1);

    }

    private PermissionListener permissionListener1 = new AbstractPermissionListener() {

        @Override
        public void onPermissionsGranted(android.app.Activity activity, int requestCode, int[] paramArrayOfInt,
                                         String... permissions) {
            if (requestCode == REQUEST_GUIDE) {
                openActivity();
            }
        }

        @Override
        public void onPermissionsDenied(android.app.Activity activity,
                                        int requestCode, int[] paramArrayOfInt, String... permissions) {
            if (requestCode == REQUEST_GUIDE) {
                // Denial does not block startup: the user is warned that some functions need the
                // permission, and the app continues anyway.
                Toast.makeText(GuideActivity.this, "您拒绝授权会造成部分功能不能够正常使用，请在设置中的应用打开授权", Toast.LENGTH_LONG).show();
                openActivity();
            }

        }

        @Override
        public void onShowRequestPermissionRationale(android.app.Activity activity, int requestCode, boolean shouldShowRequestPermissionRationale,
                                                     String... permissions) {
            if (requestCode == REQUEST_GUIDE) {
                if (shouldShowRequestPermissionRationale) {    // 用户选择了拒绝
                    openActivity();
                } else {   //拒绝并勾上不在询问
                    // Shows the system dialog again; its answer comes back through
                    // onRequestPermissionsResult.
                    requestPermissions();

                }
            }

        }
    };


    //动态申请权限
    private void requestPermissions() {
        // Asks for the same three permissions under REQUEST_GUIDE, so the listener accepts the
        // answer.
        PermissionsDispatcher.requestPermissions(
                this, REQUEST_GUIDE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void openActivity() {
        // Sleeping on a worker thread keeps the splash visible without blocking the UI thread; the
        // navigation is handed to the handler so it runs on the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //让启动画面显示2秒钟
                    sleep(2000);
                    // The message carries no data; its arrival alone triggers navigation.
                    Message msg = new Message();
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //查看当前账号有没有手势密码
            UserEntity loginEntity = new UserEntity();
            // If reading the stored login throws, the new UserEntity built above is kept, and its
            // gesture flag decides the route.
            try {
                loginEntity = Common.getLoginInfo();
            } catch (Exception e) {
            }

            Intent intent;
            if (!loginEntity.getHasGesture()) {
                intent = new Intent(GuideActivity.this, LoginActivity.class);
            } else {
                intent = new Intent(GuideActivity.this, GestureUnlockActivity.class);
                // CheckGetsurePwd opens the unlock screen in verify mode, with a link back to
                // password login.
                intent.putExtra(CommonType.LockPageType, CommonType.CheckGetsurePwd);
            }
            startActivity(intent);
            // Finishing takes the splash off the back stack, so Back on the next screen does not
            // return here.
            finish();
            overridePendingTransition(R.anim.out_to_top, R.anim.in_to_top);
        }
    };

}
