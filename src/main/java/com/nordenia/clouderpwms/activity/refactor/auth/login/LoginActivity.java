/*
 * Shows the password login form and passes the company, user, password and verification code to
 * LoginPresenter. It is called back to show errors, to reveal and size the verification-code
 * image, or to navigate on success. Success finishes all other activities and then opens either
 * gesture setup or the main screen. The loginpagetype extra read in processLogic decides whether
 * back closes the form or offers to exit the app.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin.GestureUnlockActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.utils.SharePreferenceUtil;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.dialog.NormalDialog;

public class LoginActivity extends BaseActivity implements ILoginContract.View {
    private EditText etComName;
    private EditText etUseName;
    private EditText etPass;
    private TextView tvLogin;
    private EditText mVerfyCodeInput;
    private ImageView mVerfyCodeImg;
    private LinearLayout mVerfyCodeLayout;
    private ImageView mIcon;
    /**
     * Read from the "loginpagetype" extra, with 0 when the extra is missing; only compared with
     * ScreenLockToLogin in back.
     */
    private int loginPageType;
    /**
     * Created once in initView through getPresenter, which builds a new LoginPresenter on every
     * call.
     */
    private ILoginContract.Presenter mPresenter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The privacy dialog is requested right after the layout is set, before the views are
        // looked up.
        setContentView(R.layout.activity_login);
        showPrivacyProtocolDialog();
        etComName = getViewById(R.id.et_login_comname);
        etUseName = getViewById(R.id.et_login_username);
        etPass = getViewById(R.id.et_login_pass);
        tvLogin = getViewById(R.id.tv_login_login);
        mVerfyCodeInput = getViewById(R.id.et_verfcode);
        mVerfyCodeImg = getViewById(R.id.tv_verfy_img);
        mVerfyCodeLayout = getViewById(R.id.ll_verfy_layout);
        mIcon = getViewById(R.id.iv_icon);
        mPresenter = getPresenter();

    }

    @Override
    protected void setListener() {
        tvLogin.setOnClickListener(this);
        mVerfyCodeImg.setOnClickListener(this);
        etPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard Send or Done, or a hardware Enter key-down, submits the same login as
                // the button. Returning true consumes the event so the keyboard does not act on it
                // again.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Only the verification code is trimmed; company, user and password go to the
                    // presenter exactly as typed.
                    mPresenter.doLogin(etComName.getText().toString(), etUseName.getText().toString(), etPass.getText().toString(), mVerfyCodeInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        UserEntity ue = Common.getLoginInfo();
        // With a saved company, the form is pre-filled with company and account; the password
        // field is cleared in both branches.
        if (!TextUtils.isEmpty(ue.getCompanyName())) {
            etComName.setText(ue.getCompanyName());
            etUseName.setText(ue.getAccount());
            etPass.setText("");
        } else {
            etComName.setText("");
            etUseName.setText("");
            etPass.setText("");
        }
        // Read after the fields are filled; back relies on this value.
        loginPageType = getIntent().getIntExtra("loginpagetype", 0);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                back();
                break;
            case R.id.tv_login_login:
                mPresenter.doLogin(etComName.getText().toString(), etUseName.getText().toString(), etPass.getText().toString(), mVerfyCodeInput.getText().toString().trim());
                break;
            case R.id.tv_verfy_img:
                // Tapping the image asks for a new verification code for the company and user
                // currently typed.
                mPresenter.getValicode("getcode", etComName.getText().toString(),etUseName.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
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
    public ILoginContract.Presenter getPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {
        if (isActive) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showLoginErrorMsg(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void showLoginSuccess(boolean isModifyPsw, String newPsw) {
        // A login that needs a gesture password set opens GestureUnlockActivity in SetGesturePwd
        // mode with the new password. Otherwise the main screen opens and this activity is
        // finished too.
        if (isModifyPsw) {
            MyApplication.getInstance().finishAllActivity();
            Intent intent = new Intent(LoginActivity.this, GestureUnlockActivity.class);
            intent.putExtra(CommonType.LockPageType, CommonType.SetGesturePwd);
            intent.putExtra("encryptpwd", newPsw);
            startActivity(intent);
            overridePendingTransition(R.anim.out_to_top, R.anim.in_to_top);
        } else {
            MyApplication.getInstance().finishAllActivity();
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void dynamicSetVerView() {
        mVerfyCodeLayout.setVisibility(android.view.View.VISIBLE);
        // The input's height is known only after layout, so the image is sized in the first
        // global-layout callback. The listener then removes itself so the sizing runs once.
        mVerfyCodeInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除布局变化监听
                mVerfyCodeInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mVerfyCodeInput.getMeasuredHeight();

                ViewGroup.LayoutParams lp = mVerfyCodeImg.getLayoutParams();
                // Integer division comes first: an input 100 px high gives an image 75 px high and
                // 200 px wide, and one 102 px high gives 75 by 204.
                lp.height = height / 4 * 3;
                lp.width = height * 2;
                mVerfyCodeImg.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void showValicodeImage(Drawable drawable) {
        mVerfyCodeImg.setImageDrawable(drawable);
        // If the given drawable leaves the view empty, as a null drawable would, the error image
        // is shown instead.
        if (mVerfyCodeImg.getDrawable() == null) {
            mVerfyCodeImg.setImageResource(R.drawable.errorimg);
        }
    }

    @Override
    public void showValicodeFailImage() {
        mVerfyCodeImg.setImageResource(R.drawable.errorimg);
    }

    private void back() {
        // When login was reached from the screen lock, back shows the app's exit dialog instead of
        // returning to the locked screen; other page types just close the form.
        if (loginPageType == CommonType.ScreenLockToLogin) {
            MyApplication.getInstance().ExitApplicationDialog(getFragmentManager());
        } else {
            finish();
        }
    }

    private void showPrivacyProtocolDialog() {
        SharePreferenceUtil spt = new SharePreferenceUtil(LoginActivity.this);
        // The privacy dialog shows whenever the first-install flag is true.
        boolean isFirstIn = spt.getIsFistInstall();
        if (isFirstIn) {
            NormalDialog.initProvicyDialog(LoginActivity.this).show();
        }
    }
}
