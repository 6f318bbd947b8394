/*
 * A fixed-text dialog telling the user that camera permission was refused earlier and must be
 * turned on again. The button with the tv_exit_app id is labelled as confirm and calls confirm.
 * The tv_reload_login button is labelled as cancel and calls cancel. Either one then dismisses the
 * dialog.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class AuthorizationDialog extends Dialog implements View.OnClickListener {

    private TextView mReLogin;
    private TextView mExitApp;
    private AuthorizationCallBack mCallBack;
    private TextView mContent;
    private TextView mTitle;

    public AuthorizationDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_notification_off);
        mReLogin = (TextView) findViewById(R.id.tv_reload_login);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (TextView) findViewById(R.id.tv_content);
        mExitApp = (TextView) findViewById(R.id.tv_exit_app);
        mExitApp.setOnClickListener(this);
        mReLogin.setOnClickListener(this);

        // Overrides the layout's texts; note that the exit-app view becomes the confirm button and
        // the re-login view becomes cancel.
        mExitApp.setText("确定");
        mReLogin.setText("取消");
        mTitle.setText("授权通知");
        mContent.setText("尊敬用户您好:由于之前您拒绝了摄像头开启权限，现在需要重新开启，不然无法正常使用摄像头");
    }

    /**
     * This constructor only applies the theme. It sets no layout, binds no views and adds no
     * listeners.
     */
    public AuthorizationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        // With no callback set, neither button reacts, not even to dismiss.
        if (mCallBack != null) {
            switch (view.getId()) {
                case R.id.tv_exit_app:
                    mCallBack.confirm();
                    dismiss();
                    break;
                case R.id.tv_reload_login:
                    mCallBack.cancel();
                    dismiss();
                    break;
            }
        }
    }

    public void setAuthorizationCallBack(AuthorizationCallBack callBack) {
        mCallBack = callBack;
    }

    public interface AuthorizationCallBack {
        void confirm();

        void cancel();
    }

    @Override
    public void show() {
        super.show();
    }
}
