/*
 * A DialogFragment showing a title and up to four buttons, stretched to full screen width and
 * pinned to the bottom on a black background. The caller sets labels, the outside-touch flag and
 * the listener before the view is created. onCreateView swaps empty labels for Chinese defaults,
 * and every click reports an index from 0 to 3 to the listener. The fragment never dismisses
 * itself on a click.
 */
package com.nordenia.clouderpwms.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class AlertDialogExpandFragment extends DialogFragment implements View.OnClickListener {
    /**
     * An empty string means "use the default label". These values are read with equals in
     * onCreateView, so null would throw there.
     */
    private String strTitle= "";
    private String strConfirm= "";
    private String strCancle= "";
    private String strOther= "";
    private String strOther1= "";
    /**
     * Applied through setCanceledOnTouchOutside in onCreateView, so it must be set before the view
     * is created.
     */
    private boolean cancel = true;

    /**
     * Indices sent to the listener: 0 for the cancel button, 1 for confirm, 2 for the first extra
     * button and 3 for the second.
     */
    private static final int NO = 0;
    private static final int YES = 1;
    private static final int Other = 2;
    private static final int Other1 = 3;
    private AlertDialogExpandClickListener alertDialogExpandClickListener;



    public void setAlertDialogExpandClickListener(AlertDialogExpandClickListener alertDialogExpandClickListener) {
        this.alertDialogExpandClickListener = alertDialogExpandClickListener;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Receives one of the NO/YES/Other/Other1 indices. Closing the dialog is left to the
     * implementer.
     */
    public interface AlertDialogExpandClickListener {
        void onClick(int index);
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setStrConfirm(String strConfirm) {
        this.strConfirm = strConfirm;
    }

    public void setStrCancle(String strCancle) {
        this.strCancle = strCancle;
    }

    public void setStrOther(String strOther) {
        this.strOther = strOther;
    }

    public void setStrOther1(String strOther1) {
        this.strOther1 = strOther1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 无标题
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // Decides whether a touch outside the window cancels the dialog, using the flag from
        // setCancel.
        getDialog().setCanceledOnTouchOutside(cancel);
        View view = inflater.inflate(R.layout.dialogexpandfragment, container, false);
        //获取控件
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_popback_expand_title);
        TextView tvYes = (TextView)view.findViewById(R.id.tv_popback_expand_yes);
        TextView tvNo = (TextView)view.findViewById(R.id.tv_popback_expand_no);
        TextView tvOther = (TextView)view.findViewById(R.id.tv_popback_expand_other);
        TextView tvOther1 = (TextView)view.findViewById(R.id.tv_popback_expand_other1);

        // 设置部分
        tvTitle.setText(strTitle.equals("") ? "确认操作?" : strTitle);
        // Each empty label falls back to a fixed default text.
        tvYes.setText(strConfirm.equals("") ? "确认" : strConfirm);
        tvNo.setText(strCancle.equals("") ? "取消" : strCancle);
        tvOther.setText(strOther.equals("") ? "其他" : strOther);
        tvOther1.setText(tvOther1.equals("") ? "其他1" : strOther1);

        //hide the second extra button when it has no text
        if(strOther1.equals(""))
        {
            // Only the second extra button can be hidden; the first extra button always shows,
            // with its default text if none was set.
            tvOther1.setVisibility(View.GONE);
        }
        //add listener
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        tvOther1.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only logs a warning. The listener comes from the setter, not from the activity, so the
        // dialog still opens but clicks reach no one.
        if(alertDialogExpandClickListener == null )
            Log.w("waring", "activity没有实现callback接口");
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width becomes the full screen width in pixels, and height keeps the window's current
        // value.
        params.width = dm.widthPixels;
        params.height = getDialog().getWindow().getAttributes().height;
        //设置底部显示
        params.gravity= Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(params);

        // Replaces the window background with solid black.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_popback_expand_no:
                // Each branch checks for null, so clicks are ignored when no listener is set.
                if(alertDialogExpandClickListener != null)
                    alertDialogExpandClickListener.onClick(NO);
                break;
            case R.id.tv_popback_expand_yes:
                if(alertDialogExpandClickListener != null)
                    alertDialogExpandClickListener.onClick(YES);
                break;
            case R.id.tv_popback_expand_other:
                if(alertDialogExpandClickListener != null)
                    alertDialogExpandClickListener.onClick(Other);
                break;
            case R.id.tv_popback_expand_other1:
                if(alertDialogExpandClickListener != null)
                    alertDialogExpandClickListener.onClick(Other1);
                break;
            default:
                break;
        }
    }
}
