/*
 * Gesture pattern screen with five modes, chosen by the CommonType.LockPageType intent extra. The
 * modes are: verify the gesture at startup, verify it on the screen lock, set a first gesture,
 * change it after checking the old one, and set a new one after a password check. Each detected
 * pattern of at least four cells goes through detectGesture to the handler for its mode. The
 * multi-entry modes use the step field as a small state machine and hold the first entry in
 * firstGesturePwd until a matching confirmation arrives. Server work goes to the presenter, whose
 * results come back through the View callbacks. The Back key and the link text under the pad also
 * branch on the mode.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.modifypsw.ModifyPswActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.safe.RSAUtils;
import com.nordenia.clouderpwms.view.LockPatternView;

import java.util.List;

/**
 * 手势解锁
 */
public class GestureUnlockActivity extends BaseActivity implements IGestureUnlockContract.View, LockPatternView.OnPatternListener {
    private LockPatternView lockPatternView;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView passLogin;
    /**
     * Encrypted password from the "encryptpwd" extra, read only in the set and reset-by-password
     * modes; it is sent as the old credential when the new gesture is saved.
     */
    private String encryptPwd;
    /**
     * First entry of a new gesture, kept until the confirming entry is compared with it; set to
     * null on a mismatch.
     */
    private String firstGesturePwd;
    /**
     * Pattern string of the gesture entered as the current one; in change mode it is encrypted and
     * sent as the old credential once the new gesture is confirmed.
     */
    private String oldGesturePwd;
    /**
     * Progress through the multi-entry flows. Set and reset-by-password use 1 for the first entry
     * and 2 for the confirmation. Change mode uses 1 for the old gesture, 2 for the first new
     * entry and 3 for the confirmation.
     */
    private int step = 1;

    private String companyName;
    private String account;
    /**
     * Mode read from the intent in processLogic; it defaults to 0 when the extra is absent.
     */
    private int LockPageType;

    private IGestureUnlockContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock);
        // Account and company come from the stored login, so the header shows whose gesture is
        // being entered.
        companyName = Common.getLoginInfo().getCompanyName();
        account = Common.getLoginInfo().getAccount();
        lockPatternView = (LockPatternView) findViewById(R.id.lpv_lock_lock);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        passLogin = (TextView) findViewById(R.id.tv_lock_usepass);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);

        TextView username = (TextView) findViewById(R.id.tv_lock_username);
        username.setText(account);
        TextView tvCompanyName = (TextView) findViewById(R.id.tv_lock_comname);
        tvCompanyName.setText(companyName);

        // getPresenter builds a new presenter on every call, so this field holds the one instance
        // the rest of the screen uses.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        lockPatternView.setOnPatternListener(this);
        // Clicks are handled by this activity's onClick, which switches on the view id.
        passLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Uses views bound in initView, because the branches below change their text and
        // visibility.
        LockPageType = getIntent().getIntExtra(CommonType.LockPageType, 0);
        if (LockPageType == CommonType.SetGesturePwd || LockPageType == CommonType.ReSetGetsureByPwd) {
            encryptPwd = getIntent().getStringExtra("encryptpwd");
        }

        if (LockPageType == CommonType.CheckGetsurePwd || LockPageType == CommonType.GestureScreenLock) {
            ivBack.setVisibility(View.INVISIBLE);
            tvTitle.setText("欢迎回来");
            passLogin.setVisibility(View.VISIBLE);
        } else if (LockPageType == CommonType.SetGesturePwd) {
            ivBack.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.set_pattern);
            passLogin.setVisibility(View.INVISIBLE);
        } else if (LockPageType == CommonType.ReSetGesturePwd) {
            ivBack.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.old_lock);
            passLogin.setVisibility(View.VISIBLE);
            passLogin.setText("忘记手势密码？");
        } else if (LockPageType == CommonType.ReSetGetsureByPwd) {
            passLogin.setVisibility(View.INVISIBLE);
            tvTitle.setText(getString(R.string.new_lock));
            // In this mode the back button keeps its layout visibility; the pad is reset so entry
            // starts at step 1.
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                back();
                break;
            case R.id.tv_lock_usepass:
                // The mode decides whether the link opens password login or password change.
                jumpLoginOrPsw(LockPageType);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public IGestureUnlockContract.Presenter getPresenter() {
        return new GestureUnlockPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean loadingIndicator) {
        if (loadingIndicator) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Every completed pattern goes through one validation and dispatch point.
        detectGesture(pattern);
    }

    /**
     * 忘记手势密码跳转
     *
     * @param LockPageType
     */
    private void jumpLoginOrPsw(int LockPageType) {
        Intent intent = null;
        if (LockPageType == CommonType.CheckGetsurePwd) {    //跳登录页面用账号密码登录
            intent = new Intent(this, LoginActivity.class);
        } else if (LockPageType == CommonType.ReSetGesturePwd) {   //跳修改密码页面
            intent = new Intent(this, ModifyPswActivity.class);
            intent.putExtra(CommonType.ChangePwdPageType, CommonType.GestureTypeChangePassPage);
        } else if (LockPageType == CommonType.GestureScreenLock) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("loginpagetype", CommonType.ScreenLockToLogin);
        }

        // Modes with no link target, such as setting a gesture, leave the page open.
        if (intent == null) {
            return;
        }

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.out_to_top, R.anim.in_to_top);
    }


    /**
     * 返回键，不同的页面不同处理
     */
    private void back() {
        // Giving up on setup clears the stored encrypted password and gesture flag before going to
        // the main page.
        if (LockPageType == CommonType.SetGesturePwd) {   //放弃设置，回到主页面
            UserEntity entity = Common.getLoginInfo();
            entity.setEncryptPwd(null);
            entity.setSetGestureFlag(false);
            Common.SaveLoginInfo(entity);

            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (LockPageType == CommonType.ReSetGesturePwd || LockPageType == CommonType.ReSetGetsureByPwd) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (LockPageType == CommonType.GestureScreenLock) {   //退出程序
            // On the screen lock, Back cannot skip verification; it only offers to exit the app.
            MyApplication.getInstance().ExitApplicationDialog(getFragmentManager());
        } else {
            // The remaining modes, including the startup check, use the default Back behaviour.
            GestureUnlockActivity.super.onBackPressed();
        }
    }

    /**
     * 检测手势
     *
     * @param pattern
     */
    private void detectGesture(List<LockPatternView.Cell> pattern) {
        // Patterns under four cells are rejected in every mode before any branch runs. For
        // example, a three-dot stroke shows the error, marks the pad wrong and clears it.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
            return;
        }

        if (LockPageType == CommonType.CheckGetsurePwd) {    //检验手势密码
            // The pattern string goes to the presenter for verification; the result returns
            // through the View callbacks below.
            mPresenter.getDomainService(LockPatternView.patternToString(pattern));
        } else if (LockPageType == CommonType.SetGesturePwd)  //设置新的手势密码
            setGesturePwd(pattern);
        else if (LockPageType == CommonType.ReSetGesturePwd)  //修改手势密码
            reSetGesturePwd(pattern);
        else if (LockPageType == CommonType.ReSetGetsureByPwd) //原手势密码失效，用账号密码修改手势密码
            reSetGetsureByPwd(pattern);
        else if (LockPageType == CommonType.GestureScreenLock) {     //屏幕锁手势检测
            // Stored as the current gesture, then sent for verification in the same way as the
            // startup check.
            oldGesturePwd = LockPatternView.patternToString(pattern);       //接口：验证手势密码
            mPresenter.getDomainService(LockPatternView.patternToString(pattern));
        }
    }

    @Override
    public void showLoginError(String errorMsg) {
        ToastUtil.show(errorMsg);

        // After a failure the pad is cleared and re-enabled so the user can draw again.
        lockPatternView.clearPattern();
        lockPatternView.enableInput();
    }

    @Override
    public void ReturnToLogin() {
        ToastUtil.show("登录信息已过期，请使用账号登录.");
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.out_to_top, R.anim.in_to_top);
        finish();
    }

    @Override
    public void turnToMain() {
        // Closes the activities tracked by the application before opening the main page.
        MyApplication.getInstance().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finishCurrenPage() {
        // In screen-lock mode the shared CanLoadLockPage flag is set to true before the page
        // closes.
        if (LockPageType == CommonType.GestureScreenLock)
            CommonType.CanLoadLockPage = true;

        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void checkPswSuccess() {
        // Called when the old gesture passes the check in change mode; moving to step 2 makes the
        // next pattern the first entry of the new gesture.
        step = 2;
        passLogin.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.new_lock));
        lockPatternView.clearPattern();
        lockPatternView.enableInput();
    }

    /**
     * 设置手势密码
     *
     * @param pattern
     */
    private void setGesturePwd(List<LockPatternView.Cell> pattern) {
        // Example: a first stroke gives string A, so step goes from 1 to 2 and A is stored. A
        // second stroke equal to A submits encryptPwd and the encrypted A with ChangeGestureByPwd.
        // Any other string goes back to step 1 and discards A.
        if (step == 1) {
            step = 2;
            tvTitle.setText(getString(R.string.set_pattern_again));
            firstGesturePwd = LockPatternView.patternToString(pattern);
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        } else if (step == 2) {
            String secPwd = LockPatternView.patternToString(pattern);

            if (!firstGesturePwd.equals(secPwd)) {
                Toast.makeText(this, "两次手势不一致，请重试!", Toast.LENGTH_SHORT).show();
                step = 1;
                tvTitle.setText(getString(R.string.new_lock));
                firstGesturePwd = null;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
            } else {
                // Only the new gesture is RSA-encrypted here; encryptPwd is passed on as received
                // from the intent.
                mPresenter.doModifyPsw(encryptPwd, RSAUtils.encryptData(secPwd), CommonType.ChangeGestureByPwd, LockPageType);
            }
        }
    }

    /**
     * 需要输入原密码
     *
     * @param pattern
     */
    private void reSetGesturePwd(List<LockPatternView.Cell> pattern) {
        //原密码判断
        if (step == 1) {
            oldGesturePwd = LockPatternView.patternToString(pattern);       //接口：验证手势密码
            // Step 1 only sends the old gesture for checking and leaves step at 1. The step moves
            // on when the presenter calls checkPswSuccess.
            mPresenter.doPswCheck(LockPatternView.patternToString(pattern), LockPageType);
        }

        //设置新密码
        if (step == 2) {   //新密码第一次输入
            step = 3;
            tvTitle.setText(getString(R.string.sure_new_lock));
            firstGesturePwd = LockPatternView.patternToString(pattern);
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        } else if (step == 3) {
            String secGesturePwd = LockPatternView.patternToString(pattern);

            if (!firstGesturePwd.equals(LockPatternView.patternToString(pattern))) {
                Toast.makeText(this, "两次手势不一致，请重试!", Toast.LENGTH_SHORT).show();
                // A mismatch goes back to step 2, not 1, so the verified old gesture does not have
                // to be drawn again.
                step = 2;
                tvTitle.setText(getString(R.string.new_lock));
                firstGesturePwd = null;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
            } else {
                // Both the old and the new gesture are RSA-encrypted, and the change is typed
                // ChangeGestureByGesture instead of by password.
                mPresenter.doModifyPsw(RSAUtils.encryptData(oldGesturePwd), RSAUtils.encryptData(secGesturePwd), CommonType.ChangeGestureByGesture, LockPageType);
            }
        }
    }

    /**
     * 原密码手势失效，需要用当前账号密码先登录
     *
     * @param pattern
     */
    private void reSetGetsureByPwd(List<LockPatternView.Cell> pattern) {
        // Uses the same two-entry confirmation as setGesturePwd. The old credential is encryptPwd
        // from the intent, not a drawn gesture.
        if (step == 1) {
            step = 2;
            tvTitle.setText(getString(R.string.sure_new_lock));
            firstGesturePwd = LockPatternView.patternToString(pattern);
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        } else if (step == 2) {
            String secPwd = LockPatternView.patternToString(pattern);

            if (!firstGesturePwd.equals(LockPatternView.patternToString(pattern))) {
                Toast.makeText(this, "两次手势不一致，请重试!", Toast.LENGTH_SHORT).show();
                step = 1;
                tvTitle.setText(getString(R.string.new_lock));
                firstGesturePwd = null;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
            } else {
                mPresenter.doModifyPsw(encryptPwd, RSAUtils.encryptData(secPwd), CommonType.ChangeGestureByPwd, LockPageType);
            }
        }
    }
}
