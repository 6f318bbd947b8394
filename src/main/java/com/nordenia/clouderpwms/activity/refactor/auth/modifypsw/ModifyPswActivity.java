/*
 * Serves two screens from one layout, chosen by an intent extra read in processLogic, which also
 * relabels fields and hides some of them. In gesture-reset mode only the current password is
 * asked, and a successful check opens GestureUnlockActivity with the encrypted password. In change
 * mode the old, new and confirmation fields are checked locally before ModifyPswPresenter sends
 * the change, and success returns to MainActivity. Clicks route through onClick to changePsw with
 * trimmed text.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.modifypsw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin.GestureUnlockActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

public class ModifyPswActivity extends BaseActivity implements IModifyPswContract.View {

    private EditText etOriPass, etNewPass, etComfireNewPass;
    private TextView tvChange, tvChangePassTitle;
    private ImageView mback;
    private IModifyPswContract.Presenter mPresenter;
    /**
     * Read from the CommonType.ChangePwdPageType extra, falling back to 0 when the extra is
     * absent; only GestureTypeChangePassPage selects gesture-reset mode.
     */
    private int pageType = 0;//是否为修改手势密码页

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pass);
        tvChangePassTitle = findViewById(R.id.tv_header_title);
        tvChangePassTitle.setText(getString(R.string.change_pass_title));
        etOriPass = (EditText) findViewById(R.id.et_changepass_oripass);
        etNewPass = (EditText) findViewById(R.id.et_changepass_newpass);
        etComfireNewPass = (EditText) findViewById(R.id.et_changepass_comnewpass);
        tvChange = (TextView) findViewById(R.id.tv_changepass_change);
        mback = findViewById(R.id.iv_header_back);
        // getPresenter builds a new ModifyPswPresenter on every call, so the one built here is
        // kept and reused for all requests.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        // The activity itself handles both clicks in onClick.
        tvChange.setOnClickListener(this);
        mback.setOnClickListener(this);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        pageType = getIntent().getIntExtra(CommonType.ChangePwdPageType, 0);
        if (pageType == CommonType.GestureTypeChangePassPage) {
            tvChangePassTitle.setText("重置解锁手势");
            // Gesture mode hides the new-password fields, and changePsw then ignores their
            // contents.
            etNewPass.setVisibility(View.GONE);
            etComfireNewPass.setVisibility(View.GONE);
            etOriPass.setHint("请输入密码");
            tvChange.setText("下一步");
        } else {
            tvChangePassTitle.setText(getString(R.string.change_pass_title));
            etNewPass.setVisibility(View.VISIBLE);
            etComfireNewPass.setVisibility(View.VISIBLE);
            tvChange.setText(R.string.change_pass);
            etOriPass.setHint(R.string.ori_pass);
        }
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs before the ids below are dispatched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_changepass_change:
                // Text is trimmed, so input made only of spaces counts as empty in changePsw.
                changePsw(pageType, etOriPass.getText().toString().trim(),
                        etNewPass.getText().toString().trim(),
                        etComfireNewPass.getText().toString().trim());
                break;
            case R.id.iv_header_back:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back uses the same slide-out animation as the header back button.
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

    private void back() {
        finish();
        // Called right after finish() so the exit animation applies to this close.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public IModifyPswContract.Presenter getPresenter() {
        return new ModifyPswPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isShow) {
        if (isShow) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showErrorMsg(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void showCheckSuccess(String encryptPwd) {
        // The encrypted password travels under the "encryptpwd" key, and this screen finishes so
        // back does not return to it.
        Intent intent = new Intent(this, GestureUnlockActivity.class);
        intent.putExtra(CommonType.LockPageType, CommonType.ReSetGetsureByPwd);
        intent.putExtra("encryptpwd", encryptPwd);
        startActivity(intent);
        finish();
    }

    @Override
    public void showChangePswSuccess() {
        ToastUtil.show("修改成功");
        // Opens MainActivity and closes this screen with a forward slide.
        Intent intent1 = new Intent(this, MainActivity.class);
        startActivity(intent1);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void changePsw(int changePageType, String strOriPass, String strNewPass, String strConfirmPass) {
        // Gesture mode needs only the current password; TextUtils.isEmpty also covers null.
        if (changePageType == CommonType.GestureTypeChangePassPage) {
            if (TextUtils.isEmpty(strOriPass)) {
                ToastUtil.show("请输入密码");
                return;
            }
            mPresenter.checkPsw(strOriPass);
        } else {
            if (strOriPass.equals("") || strNewPass.equals("") || strConfirmPass.equals("")) {
                ToastUtil.show("请输入完整信息");
                return;
            }
            // Example: a new password "abc" with confirmation "abd" stops here with a toast, and
            // no request is sent.
            if (!strNewPass.equals(strConfirmPass)) {
                ToastUtil.show("两次密码不一致！请确认！");
                return;
            }
            mPresenter.changePsw(strOriPass, strNewPass);
        }

    }
}
