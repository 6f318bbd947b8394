/*
 * A two-button confirm dialog with a settable title and message. A button click goes to the
 * registered commonCallback as confirm or cancel, and then the dialog closes.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class SendGoodsDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle, mContent;
    private TextView mConfirm, mCancel;

    private commonCallback commonCallback;

    public SendGoodsDialog(Context context) {

        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_send_confirm);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mConfirm = findViewById(R.id.tv_send_confirm);
        mCancel = findViewById(R.id.tv_send_cancel);

        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no callback set, both buttons do nothing and the dialog stays open, so
        // setCommonCallBack has to be called before showing.
        if (commonCallback != null) {
            switch (v.getId()) {
                case R.id.tv_send_cancel:
                    commonCallback.cancel();
                    break;
                case R.id.tv_send_confirm:
                    commonCallback.confirm();
                    break;
                default:
                    break;
            }
            // Dismissal comes after the callback, so the callback runs while the dialog is still
            // showing.
            dismiss();
        }
    }

    public void setContent(String message) {
        mContent.setText(message);
    }

    public void setTitle(String message) {
        mTitle.setText(message);
    }

    /**
     * Replaces any earlier callback; only the latest one receives clicks.
     */
    public void setCommonCallBack(commonCallback commonCallBack) {
        this.commonCallback = commonCallBack;
    }


    @Override
    public void show() {
        super.show();
    }

    public interface commonCallback {
        void confirm();

        void cancel();
    }

}
