/*
 * Builds a message dialog on top of BaseDialog with a title, a content text and a horizontal row
 * of equal-width text buttons separated by thin vertical lines. Every factory goes through
 * instance(), which stores title, content and Context and creates the button row before any view
 * exists, so addButton can be called right away. initView later binds the dialog_normal layout,
 * fills in the texts and attaches that prebuilt row to the layout's button container. The privacy
 * factory instead shows a string resource with two clickable link spans and blocks outside-touch
 * and back-key dismissal. show() casts the stored Context to BaseActivity to get the
 * FragmentManager.
 */
package com.nordenia.clouderpwms.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.WebActivity;
import com.nordenia.clouderpwms.utils.SharePreferenceUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;

/**
 * 基础Dialog
 */
public class NormalDialog extends BaseDialog {

    /**
     * 标题栏
     */
    private TextView txtTitle;
    /**
     * 内容
     */
    private TextView txtContent;

    /**
     * 对话框按钮
     */
    private LinearLayout llButtons;
    /**
     * Built in instance() from mContext so buttons can be added before onCreateView. initView
     * moves it into llButtons.
     */
    private LinearLayout llSubButtons;
    /**
     * When true, initView fills the content from getClickableSpan() and ignores mContent.
     */
    private boolean isContentClickable;
    /**
     * 标题
     */
    private String mTitle;

    /**
     * 内容
     */
    private String mContent;

    private Context mContext;
    /**
     * When false, initView turns off outside-touch cancelling and installs a key listener that
     * swallows the back key.
     */
    private boolean outsideCancleable = true;
    private LinearLayout llTitle;


    /**
     * 获取yesorno dialog
     *
     * @param context
     * @param title
     * @param content
     * @return
     */
    public static NormalDialog instance(Context context, String title, String content) {
        // Use this method rather than the constructor: addButton and createDivLine rely on
        // mContext and llSubButtons, and only this method sets them.
        NormalDialog dialog = new NormalDialog();
        dialog.mContent = content;
        dialog.mTitle = title;
        dialog.mContext = context;
        dialog.llSubButtons = new LinearLayout(dialog.mContext);
        // The row fills its container. Each button gets width 0 with weight 1, so n buttons share
        // the width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.llSubButtons.setLayoutParams(layoutParams);
        dialog.llSubButtons.setOrientation(LinearLayout.HORIZONTAL);
        return dialog;
    }


    /**
     * 取消的dialog
     *
     * @param context context
     * @param title   title
     * @param content content
     * @return return
     */
    public static NormalDialog initCancelDialog(Context context, String title, String content) {
        NormalDialog dialog = NormalDialog.instance(context, title, content);
        // Produces a single button that only dismisses the dialog.
        dialog.addCancelButton("确定");
        return dialog;
    }

    /**
     * 只有确定按钮
     */
    public static NormalDialog initConfirmDialog(Context context, String title, String content, DialogButtonOnClick listener) {
        NormalDialog dialog = NormalDialog.instance(context, title, content);
        dialog.addButton("确定", listener);
        return dialog;
    }

    /**
     * 继续dialog
     */
    public static NormalDialog initContinueDialog(Context context, String title, String content, DialogButtonOnClick listener) {
        NormalDialog dialog = NormalDialog.instance(context, title, content);
        dialog.addCancelButton("取消");
        dialog.addButton("确定", listener);

        return dialog;
    }

    /**
     * 继续And取消
     */
    public static NormalDialog initContinueAndCancelDialog(Context context, String title, String content,
                                                           DialogButtonOnClick onClick, DialogButtonOnClick cancleOnClick) {
        NormalDialog dialog = NormalDialog.instance(context, title, content);
        // Both buttons call the caller's listeners, so the first button dismisses only if
        // cancleOnClick does. A null listener leaves that button inert.
        dialog.addButton("取消", cancleOnClick);
        dialog.addButton("确定", onClick);
        return dialog;
    }

    /**
     * 继续dialog
     */
    public static NormalDialog initContinueDialogL(Context context, String title, String content, String confireButton,
                                                   DialogButtonOnClick listener) {
        NormalDialog dialog = NormalDialog.instance(context, title, content);
        // The left-to-right order follows the call order, so here the confirm button sits left of
        // the cancel button. A null or empty label falls back to the default text.
        dialog.addButton(StringUtils.isNullOrEmpty(confireButton) ? "确定" : confireButton, listener);
        dialog.addCancelButton("取消");
        return dialog;
    }

    /**
     * 继续dialog
     */
    public static NormalDialog initContinueDialog(Context context, String title, String content, String confirmBtn, DialogButtonOnClick listener, String button2Text, DialogButtonOnClick l2) {
        NormalDialog dialog = NormalDialog.instance(context, title, content);
        // Produces three buttons: two with caller listeners, then a dismiss-only button, which
        // puts two divider lines into the row.
        dialog.addButton(confirmBtn, listener);
        dialog.addButton(button2Text, l2);
        dialog.addCancelButton("取消");
        return dialog;
    }

    /**
     * 隐私协议的dialog
     *
     * @param context context
     * @return return
     */
    public static NormalDialog initProvicyDialog(final Activity context) {
        DialogButtonOnClick agree = new DialogButtonOnClick() {
            @Override
            public void onButtonClick(NormalDialog dialog, View view) {
                // Dismisses first, then records the choice through SharePreferenceUtil using the
                // Activity captured by the factory.
                dialog.dismiss();
                new SharePreferenceUtil(context).setFirstInstall();
            }
        };
        DialogButtonOnClick disAgree = new DialogButtonOnClick() {
            @Override
            public void onButtonClick(NormalDialog dialog, View view) {
                // Finishes the host Activity without dismissing the dialog first.
                context.finish();
            }
        };
        // The content is left empty because isContentClickable makes initView show the span text
        // instead.
        NormalDialog dialog = NormalDialog.instance(context, "温馨提示", "");
        dialog.isContentClickable = true;
        dialog.addButton("不同意并退出", disAgree);
        dialog.addButton("同意", agree);
        dialog.outsideCancleable = false;
        return dialog;
    }

    @Override
    public void initView(View view) {
        txtTitle = (TextView) view.findViewById(R.id.dialog_normal_txt_title);
        txtContent = (TextView) view.findViewById(R.id.dialog_normal_content);
        llButtons = (LinearLayout) view.findViewById(R.id.dialog_normal_ll_buttons);
        llTitle = view.findViewById(R.id.ll_title);
        if (isContentClickable) {
            txtContent.setGravity(Gravity.LEFT);
            // The clickable text is left-aligned. Plain content keeps the gravity from the layout
            // unless setMessageGravity changes it later.
            setPrivacyContent();
        } else {
            txtContent.setText(mContent);
        }
        txtTitle.setText(mTitle);
        // The row may still be attached to a container from an earlier view creation. It is
        // detached first because addView throws IllegalStateException for a child that already has
        // a parent.
        if (llSubButtons != null) {
            if (llSubButtons.getParent() != null) {
                ((ViewGroup) llSubButtons.getParent()).removeView(llSubButtons);
            }
            llButtons.addView(llSubButtons);
        }
        // The whole title bar is hidden when the title is null or empty, not only the text.
        if (StringUtils.isNullOrEmpty(mTitle)) {
            llTitle.setVisibility(View.GONE);
        } else {
            llTitle.setVisibility(View.VISIBLE);
        }
        // Within DialogFragment the Dialog is created before onCreateView, so getDialog() is
        // available here.
        getDialog().setCanceledOnTouchOutside(outsideCancleable);

        if (!outsideCancleable) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes both the down and up back-key events, so the back
                    // key never cancels this dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_normal;
    }

    /**
     * Takes effect only after initView has bound txtContent. Called earlier, it changes nothing.
     */
    public NormalDialog setMessageGravity(int gravity) {
        if (txtContent != null) {
            txtContent.setGravity(gravity);
        }
        return this;
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public NormalDialog setTitle(String title) {
        mTitle = title;
        txtTitle.setText(mTitle);
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public NormalDialog setContent(String content) {
        mContent = content;
        txtContent.setText(mContent);
        return this;
    }

    /**
     * 设置隐私协议
     */
    public NormalDialog setPrivacyContent() {
        // LinkMovementMethod is required for taps on the ClickableSpans to reach their onClick.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(getClickableSpan());
        return this;
    }


    /**
     * 富文本
     *
     * @return return
     */
    public SpannableString getClickableSpan() {
        // The span ranges are fixed character offsets into the privacy_protocol string, so any
        // edit to that string requires updating the offsets of both the click spans and the color
        // spans.
        SpannableString spanStr = new SpannableString(getResources().getString(R.string.privacy_protocol));
        spanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                WebActivity.startActivity(getActivity(), "服务协议", "http://www.vendor.example/Agreement/index.html");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Overriding without calling super skips ClickableSpan's default
                                // link color and underline. The color therefore comes only from
                                // the ForegroundColorSpan on the same range.
                                ds.setUnderlineText(false);
                            }
                        }
                , 87
                , 93, 0);//添加监听
        //添加颜色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.material_blue)), 87, 93, 0);
        spanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                WebActivity.startActivity(getActivity(), "隐私政策", "http://www.vendor.example/Agreement/wmsappprivate.html");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }
                , 94
                , 100, 0);//添加监听
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.material_blue)), 94, 100, 0);
        return spanStr;
    }

    /**
     * 添加取消按钮
     *
     * @param text
     */
    public NormalDialog addCancelButton(String text) {
        // Wraps a listener that only dismisses and delegates to addButton, so dividers are handled
        // in the same way as for other buttons.
        DialogButtonOnClick listener = new DialogButtonOnClick() {
            @Override
            public void onButtonClick(NormalDialog dialog, View view) {
                dialog.dismiss();
            }
        };
        return addButton(text, listener);
    }

    /**
     * 添加按钮
     *
     * @param text
     * @param dialogButtonOnClick
     */
    public NormalDialog addButton(String text, DialogButtonOnClick dialogButtonOnClick) {
        //已有按钮时先添加分隔线
        if (llSubButtons.getChildCount() > 0) {
            createDivLine();
        }
        createButtonView(text, dialogButtonOnClick);
        return this;
    }

    /**
     * 创建竖线
     */
    private void createDivLine() {
        View line = new View(mContext);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.viewcolor_divider));
        // Makes the divider 1 pixel wide and as tall as the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        line.setLayoutParams(layoutParams);
        llSubButtons.addView(line);
    }

    /**
     * 创建按钮view
     *
     * @param text
     * @param dialogButtonOnClick
     */
    private void createButtonView(String text, final DialogButtonOnClick dialogButtonOnClick) {

        TextView textView = new TextView(mContext);
        textView.setTextColor(mContext.getResources().getColor(R.color.blue_btn));
        // setTextSize uses sp units and setPadding uses raw pixels, so the 8 top padding does not
        // scale with density.
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 8, 0, 0);
        textView.setText(text);
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener leaves the button visibly clickable but without any effect.
                if (dialogButtonOnClick != null) {
                    dialogButtonOnClick.onButtonClick(NormalDialog.this, view);
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        llSubButtons.addView(textView);
    }

    /**
     * 显示
     *
     * @return
     */
    public NormalDialog show() {
        // Throws ClassCastException unless the Context given to instance() is a BaseActivity.
        show(((BaseActivity) mContext).getSupportFragmentManager());
        return this;
    }

    /**
     * 按钮点击事件
     */
    public interface DialogButtonOnClick {
        /**
         * Receives the dialog so the handler can dismiss it, since buttons do not dismiss on their
         * own.
         */
        void onButtonClick(NormalDialog dialog, View view);
    }
}
