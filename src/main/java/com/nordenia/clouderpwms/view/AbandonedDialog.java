/*
 * A one-button dialog whose title, message, title colour and button text are set by the caller.
 * Tapping the button runs the callback's confirm and then dismisses. Both show and dismiss only
 * act when MyApplication reports the context's class as a live activity.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;

public class AbandonedDialog extends Dialog implements View.OnClickListener {

    private TextView mAbandoned;
    private TextView mTitle;
    private TextView mErrorMsg;
    private AbandonedCallBack mCallBack;
    private Context context;

    /**
     * Views are bound here, so every setter can be used before show.
     */
    public AbandonedDialog(Context context) {
        super(context, R.style.Transparent);
        this.context = context;
        setContentView(R.layout.dialog_abandoned);
        mAbandoned = (TextView) findViewById(R.id.tv_abandoned);
        mErrorMsg = (TextView) findViewById(R.id.tv_content);
        mAbandoned.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void show() {
        // Does nothing when the context is null or its class is not reported live.
        if (context != null && MyApplication.getInstance().isliveActivity(context.getClass()))
            super.show();
    }

    @Override
    public void dismiss() {
        // Dismissal also needs the activity to be reported live; otherwise the window stays up.
        if (isShowing() && MyApplication.getInstance().isliveActivity(context.getClass()))
            super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // With no callback set, the button does nothing, not even dismiss.
        if (mCallBack != null) {
            switch (view.getId()) {
                case R.id.tv_abandoned:
                    mCallBack.confirm();
                    dismiss();
                    break;
            }
        }
    }

    public interface AbandonedCallBack {
        void confirm();
    }

    public void setErrorMsg(String erroMsg) {
        mErrorMsg.setText(erroMsg);
    }
    public void setTitle(String title) {
        mTitle.setText(title);
    }
    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }
    public void setmAbandonedtips(String abandonedtips){
        mAbandoned.setText(abandonedtips);
    }
    public void setAbandonedCallBack(AbandonedCallBack callBack) {
        mCallBack = callBack;
    }
}
