/*
 * A full-width dialog pinned to the bottom of the screen, with a title and one to four buttons.
 * Each setMsgDilogInfo overload fills and shows the requested buttons, hides the rest and sets
 * whether back and outside touches may cancel. Any button click dismisses the dialog and then
 * reports Custom1 to Custom4 to the listener. An outside touch while cancelable reports EmptyArea.
 * show and dismiss only act while MyApplication reports the context's class as a live activity.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;

public class MsgShowDialog extends Dialog implements View.OnClickListener {
    private TextView mMsgTitle;
    private TextView mMsgCustomOne;
    private TextView mMsgCustomTwo;
    private TextView mMsgCustomThree;
    private TextView mMsgCustomFour;
    private Context context;
    /**
     * Read by onKeyDown and onTouchEvent as well as passed to the framework cancel flags.
     */
    private boolean cancelable;//点空白处和返回键是否可以取消弹框

    private onMsgClickListener onClickListener;


    public MsgShowDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_msg);
        mMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        mMsgCustomOne = (TextView) findViewById(R.id.tv_btn_custom_first);
        mMsgCustomTwo = (TextView) findViewById(R.id.tv_btn_custom_secend);
        mMsgCustomThree = (TextView) findViewById(R.id.tv_btn_custom_third);
        mMsgCustomFour = (TextView) findViewById(R.id.tv_btn_custom_fourth);
        Window bottomDialogWindow = this.getWindow();
        View rootView = bottomDialogWindow.getDecorView();
        // Removing the decor padding lets the MATCH_PARENT width below reach the screen edges.
        rootView.setPadding(0, 0, 0, 0);
        // 平铺整个屏幕
        WindowManager.LayoutParams layoutParams = bottomDialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置显示位置在底部
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomDialogWindow.setAttributes(layoutParams);
        this.context = context;
    }

    /**
     * The buttons get this dialog as their click listener only through these overloads, so call
     * one of them before the buttons are used.
     */
    public void setMsgDilogInfo(String title, boolean cancelable, String customOne, String customTwo, String customThree, String customFour) {
        this.cancelable = cancelable;
        mMsgTitle.setText(title);
        mMsgCustomOne.setText(customOne);
        mMsgCustomTwo.setText(customTwo);
        mMsgCustomThree.setText(customThree);
        mMsgCustomFour.setText(customFour);
        mMsgCustomOne.setVisibility(View.VISIBLE);
        mMsgCustomTwo.setVisibility(View.VISIBLE);
        mMsgCustomThree.setVisibility(View.VISIBLE);
        mMsgCustomFour.setVisibility(View.VISIBLE);
        mMsgCustomOne.setOnClickListener(this);
        mMsgCustomTwo.setOnClickListener(this);
        mMsgCustomThree.setOnClickListener(this);
        mMsgCustomFour.setOnClickListener(this);
        setCancelable(cancelable);//点空白处和返回键是否可以取消弹框
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Three-button variant: the fourth button is set to GONE but keeps any listener attached by an
     * earlier call.
     */
    public void setMsgDilogInfo(String title, boolean cancelable, String customOne, String customTwo, String customThree) {
        this.cancelable = cancelable;
        mMsgTitle.setText(title);
        mMsgCustomOne.setText(customOne);
        mMsgCustomTwo.setText(customTwo);
        mMsgCustomThree.setText(customThree);
        mMsgCustomOne.setVisibility(View.VISIBLE);
        mMsgCustomTwo.setVisibility(View.VISIBLE);
        mMsgCustomThree.setVisibility(View.VISIBLE);
        mMsgCustomFour.setVisibility(View.GONE);
        mMsgCustomOne.setOnClickListener(this);
        mMsgCustomTwo.setOnClickListener(this);
        mMsgCustomThree.setOnClickListener(this);
        setCancelable(cancelable);//点空白处和返回键是否可以取消弹框
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Two-button variant: the third and fourth buttons are GONE.
     */
    public void setMsgDilogInfo(String title, boolean cancelable, String customOne, String customTwo) {
        this.cancelable = cancelable;

        mMsgTitle.setText(title);
        mMsgCustomOne.setText(customOne);
        mMsgCustomTwo.setText(customTwo);
        mMsgCustomOne.setVisibility(View.VISIBLE);
        mMsgCustomTwo.setVisibility(View.VISIBLE);
        mMsgCustomThree.setVisibility(View.GONE);
        mMsgCustomFour.setVisibility(View.GONE);
        mMsgCustomOne.setOnClickListener(this);
        mMsgCustomTwo.setOnClickListener(this);
        setCancelable(cancelable);//点空白处和返回键是否可以取消弹框
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * One-button variant: buttons two to four are GONE.
     */
    public void setMsgDilogInfo(String title, boolean cancelable, String customOne) {
        this.cancelable = cancelable;
        mMsgTitle.setText(title);
        mMsgCustomOne.setText(customOne);
        mMsgCustomOne.setVisibility(View.VISIBLE);
        mMsgCustomTwo.setVisibility(View.GONE);
        mMsgCustomThree.setVisibility(View.GONE);
        mMsgCustomFour.setVisibility(View.GONE);
        mMsgCustomOne.setOnClickListener(this);
        setCancelable(cancelable);//点空白处和返回键是否可以取消弹框
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onClick(View v) {

        // Both branches dismiss first, so the listener runs after the dismiss request. Clicks on
        // views other than the four buttons report nothing.
        if (onClickListener == null) {
            this.dismiss();
        } else {
            this.dismiss();
            switch (v.getId()) {
                case R.id.tv_btn_custom_first:
                    onClickListener.click(MsgDialogBtnSelectTypeEnum.Custom1);
                    break;
                case R.id.tv_btn_custom_secend:
                    onClickListener.click(MsgDialogBtnSelectTypeEnum.Custom2);
                    break;
                case R.id.tv_btn_custom_third:
                    onClickListener.click(MsgDialogBtnSelectTypeEnum.Custom3);
                    break;
                case R.id.tv_btn_custom_fourth:
                    onClickListener.click(MsgDialogBtnSelectTypeEnum.Custom4);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When not cancelable, every key, back included, returns false without dismissing. When
        // cancelable, any key press, not only back, dismisses before the default handling.
        if (!cancelable) {
            return false;
        }
        this.dismiss();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both conditions must hold for EmptyArea to be reported. The super call then applies the
        // framework's outside-touch cancel set by setCanceledOnTouchOutside.
        if (isOutOfBounds(getContext(), event) && cancelable) {
            if (onClickListener != null) {
                onClickListener.click(MsgDialogBtnSelectTypeEnum.EmptyArea);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        // A null context, or an activity that MyApplication does not report as live, makes show do
        // nothing.
        if (context!=null&&MyApplication.getInstance().isliveActivity(context.getClass()))
        super.show();
    }

    public void setOnClickListener(onMsgClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void dismiss() {

        // Skips dismissal when the dialog is not showing or the activity is not live, so repeated
        // dismiss calls are harmless.
        if (isShowing() && MyApplication.getInstance().isliveActivity(context.getClass())) {
            super.dismiss();
        }
    }

    public interface onMsgClickListener {

        void click(MsgDialogBtnSelectTypeEnum positonType);
    }

    /**
     * 判断点击位置是否在对话框外部
     *
     * @param context
     * @param event
     * @return
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // Coordinates are relative to the dialog's decor view, and the touch slop widens its
        // bounds on every side. With slop s and a decor width w, a touch counts as outside only
        // when x < -s or x > w + s; the same test applies to y with the height.
        int x = (int) event.getX();
        int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
