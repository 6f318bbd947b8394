/*
 * A dialog for entering a quantity. It has a title and hint, a text field, a cancel button, a
 * cover button and an optional add button. Cover and add, and the keyboard's submit action when
 * add is hidden, first check that the trimmed text parses as an int. On failure they show a toast;
 * on success they close the keyboard and pass the trimmed text to their callback. The dialog stays
 * open after that. Cancel and any other dismiss clear the field and close the keyboard.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

public class CommonCreateInputDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private EditText mInput;
    private TextView mTvAdd;
    private TextView mTvCover;
    private TextView mCancel;
    private Context context;
    private OnAddClickCallback onAddClickCallback;
    private confirmCallback confirmCallback;
    /**
     * Read in initView. It decides whether the add button is made visible and whether the keyboard
     * submit listener is installed.
     */
    boolean isShowAddTextView = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_popinput_no:
                dismiss();
                break;
            case R.id.tv_popinput_cover: {
                // Empty input skips the check, so callbacks can receive "". For example, "12"
                // passes, while "1.5", "abc" or anything above 2147483647 fails parseInt.
                if (!mInput.getText().toString().trim().equals("")) {
                    try {
                        Integer.parseInt(mInput.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtil.show("请输入正确的数量");
                        // This break leaves the whole switch, so the callback is skipped and the
                        // dialog stays open for correction.
                        break;
                    }
                }
                // The dialog is not dismissed here; the callback decides whether to close it.
                KeyboardUtil.closeKeyboard(this);
                if (confirmCallback != null) {
                    confirmCallback.onCoverClick(mInput.getText().toString().trim());
                }

                break;
            }
            case R.id.tv_popinput_add: {
                if (!mInput.getText().toString().trim().equals("")) {

                    try {
                        Integer.parseInt(mInput.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtil.show("请输入正确的数量");
                        break;
                    }
                }

                KeyboardUtil.closeKeyboard(this);
                if (onAddClickCallback != null) {
                    onAddClickCallback.onAddClick(mInput.getText().toString().trim());
                }
                break;
            }
        }
    }

    @Override
    public void dismiss() {
        // The field is cleared after closing, so a reused instance reopens empty.
        super.dismiss();
        mInput.setText("");
        KeyboardUtil.closeKeyboard(this);
    }

    public void setTitleAndHint(String title, String hint) {
        mTitle.setText(title);
        // hint must not be null. An empty hint keeps the layout's hint, and the literal text
        // "null" is shown as "0".
        if (!hint.isEmpty()) {
            if(hint.equals("null")){
                hint = "0";
            }
            mInput.setHint(hint);
        }
    }


    /**
     * The flag is stored before initView because initView reads it.
     */
    public CommonCreateInputDialog(Context context, boolean isShowAddTextView) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.isShowAddTextView = isShowAddTextView;
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 初始化dialog
     */
    private void initView() {
        setContentView(R.layout.dialog_input_number);
        mTitle = (TextView) findViewById(R.id.tv_pop_view_input_text);
        mInput = (EditText) findViewById(R.id.et_pop_inputnumber);

        mTvAdd = (TextView) findViewById(R.id.tv_popinput_add);
        mTvCover = (TextView) findViewById(R.id.tv_popinput_cover);
        mCancel = (TextView) findViewById(R.id.tv_popinput_no);

        // Only made visible here. When the flag is false, the add button keeps whatever visibility
        // the layout gives it.
        if (isShowAddTextView) {
            mTvAdd.setVisibility(View.VISIBLE);
        }
        mTvAdd.setOnClickListener(this);
        mTvCover.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Keyboard submit is wired only when add is hidden, and it goes to confirmCallback exactly
        // like the cover button.
        if (!isShowAddTextView) {//软键盘确认键监听
            mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Accepts the IME send and done actions, or a hardware Enter key-down event;
                    // any other action falls through.
                    if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                        if (!mInput.getText().toString().trim().equals("")) {
                            try {
                                Integer.parseInt(mInput.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                ToastUtil.show("请输入正确的数量");
                                // The action is consumed even on invalid input, and the dialog
                                // stays open.
                                return true;
                            }
                        }
                        KeyboardUtil.closeKeyboard(CommonCreateInputDialog.this);
                        if (confirmCallback != null) {
                            confirmCallback.onCoverClick(mInput.getText().toString().trim());
                        }
                        return true;
                    }
                    // Returning false leaves other editor actions to default handling.
                    return false;
                }
            });
        }

        // The keyboard is requested during construction, before show is called.
        KeyboardUtil.openKeyboard(context, mInput);
    }

    public void setConfirmCallback(confirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setOnAddClickCallback(OnAddClickCallback onAddClickCallback) {
        this.onAddClickCallback = onAddClickCallback;
    }

    /**
     * quantity is the trimmed input: either empty or text that parses as an int.
     */
    public interface confirmCallback {
        void onCoverClick(String quantity);
    }

    public interface OnAddClickCallback {
        void onAddClick(String s);
    }
}
