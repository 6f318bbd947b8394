/*
 * A dialog that shows a message with one relogin button. Clicking the button calls the callback's
 * relogin when a callback is set, and the dialog is dismissed on every click either way.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class OffNotificationDialog extends Dialog implements View.OnClickListener {
    private TextView mReLogin;
    private Context mContext;
    private TextView mContent;
    private NotificationCallBack mCallBack;

    public OffNotificationDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_off);
        mContext = context;
        mReLogin = findViewById(R.id.tv_reload_login);
        mContent = findViewById(R.id.tv_content);
        mReLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            // Only the relogin button reaches the callback. Its click listener is attached in the
            // constructor, so it is the only view wired to this method.
            if (v.getId() == R.id.tv_reload_login) {
                mCallBack.relogin();
            }
        }
        // Dismissal runs even when no callback is set.
        this.dismiss();

    }

    public void setNotificationCallBack(NotificationCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void show() {
        super.show();
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setContent(int resId) {

        // The string is resolved through the context given to the constructor.
        setContent(mContext.getResources().getString(resId));
    }


    public interface NotificationCallBack {
        void relogin();
    }
}
