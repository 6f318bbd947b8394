/*
 * A bottom-anchored, full-width confirm/cancel DialogFragment. The caller sets the title, button
 * labels, cancel-button visibility, outside-touch flag and listeners before showing it.
 * onCreateView applies these settings, replacing empty labels with defaults. Clicks report 1 for
 * confirm and 0 for cancel to the click listener, which must close the dialog itself. Any
 * dismissal also notifies the optional OnDismissListener.
 */
package com.nordenia.clouderpwms.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {
    private String strTitle = "";
    private String strConfirm = "";
    private String strCancle = "";
    private boolean cancel = true;

    private static final int NO = 0;
    private static final int YES = 1;
    private AlertDialogClickListener alertDialogClickListener;
    /**
     * Notified from onDismiss after the framework's own handling, so it sees every close path, not
     * only button clicks.
     */
    private OnDismissListener onDismissListener;

    public void setAlertDialogClickListener(AlertDialogClickListener alertDialogClickListener) {
        this.alertDialogClickListener = alertDialogClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass runs first, so the fragment has finished dismissing before the listener
        // runs.
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * 点击空白处是否取消对话框
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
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

    /**
     * Controls whether the cancel button is shown. It is set through the boolean overload of
     * setStrCancle, which is separate from the String overload that sets the label.
     */
    private boolean strCancelVisible = true;

    /**
     * Passing false removes the cancel button with GONE, so it takes up no layout space.
     */
    public void setStrCancle(boolean strCancelVisible) {
        this.strCancelVisible = strCancelVisible;
    }

    public interface AlertDialogClickListener {
        void onClick(int index);
    }

    public interface AlertDialogOnEditorActionListener {
        void OnClick(int actionId, KeyEvent event, AlertDialogClickListener alertDialogClickListener);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 无标题
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // Applies the flag from setCancel; it must be set before the view is created to have any
        // effect.
        getDialog().setCanceledOnTouchOutside(cancel);
        View view = inflater.inflate(R.layout.dialogfragment, container, false);
        //获取控件
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_popback_title);
        TextView tvYes = (TextView) view.findViewById(R.id.tv_popback_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_popback_no);

        // 设置部分
        tvTitle.setText(strTitle.equals("") ? "确认操作?" : strTitle);
        tvYes.setText(strConfirm.equals("") ? "确认" : strConfirm);
        tvNo.setText(strCancle.equals("") ? "取消" : strCancle);
        // GONE rather than INVISIBLE, so the cancel button leaves no gap.
        tvNo.setVisibility(strCancelVisible ? View.VISIBLE : View.GONE);

        //add listener
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvYes.findFocus();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only warns. The listener comes from the setter, so a missing one means clicks are
        // silently ignored.
        if (alertDialogClickListener == null)
            Log.w("waring", "activity没有实现callback接口");
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Stretches the window to the full screen width while keeping its current height, then
        // anchors it to the bottom.
        params.width = dm.widthPixels;
        params.height = getDialog().getWindow().getAttributes().height;
        //设置底部显示
        params.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(params);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel reports 0 and confirm reports 1. Neither branch dismisses the dialog.
            case R.id.tv_popback_no:
                if (alertDialogClickListener != null)
                    alertDialogClickListener.onClick(NO);
                break;
            case R.id.tv_popback_yes:
                if (alertDialogClickListener != null)
                    alertDialogClickListener.onClick(YES);
                break;
            default:
                break;
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
