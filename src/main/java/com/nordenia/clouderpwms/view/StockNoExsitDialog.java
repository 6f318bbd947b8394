/*
 * A one-button notice dialog whose title, message and button text can be set. The button and the
 * back key both close it and then call the NoStockCallBack's confirm. Its show and dismiss do
 * nothing once the hosting activity is finishing.
 */
package com.nordenia.clouderpwms.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class StockNoExsitDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle, mContent;
    private TextView mExitApp;
    private NoStockCallBack mCallBack;
    private Context context;

    /**
     * The context must be an Activity, because show and dismiss cast it.
     */
    public StockNoExsitDialog(Context context) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_no_stock);
        this.context = context;
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mExitApp = findViewById(R.id.tv_exit_app);
        mExitApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal runs first, so the callback can open another screen or finish the activity
        // after the dialog is closed.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_exit_app:
                if (mCallBack != null) {
                    mCallBack.confirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not plainly cancel here: it acts like the button and fires confirm.
        dismiss();
        if (mCallBack != null) {
            mCallBack.confirm();
        }
    }

    public void setContent(String message) {
        mContent.setText(message);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setConfirmTxt(String confirmTxt){
        mExitApp.setText(confirmTxt);
    }

    public void setNoStockCallBack(NoStockCallBack confirmclickCallBack) {
        this.mCallBack = confirmclickCallBack;
    }

    @Override
    public void show() {
        if (context != null) {
            if (!((Activity) context).isFinishing()) {
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss is skipped when the dialog is not showing or the activity is finishing, so
        // a second call has no effect.
        if (isShowing()) {
            if (context != null) {
                if (!((Activity) context).isFinishing()) {
                    super.dismiss();
                }
            }
        }
    }

    public interface NoStockCallBack {
        void confirm();
    }

}
