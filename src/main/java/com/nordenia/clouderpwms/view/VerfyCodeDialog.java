/*
 * A bottom-anchored captcha dialog that shows an image of a generated code and checks the typed
 * text against it, ignoring case. It reports success or cancellation to the onVerfyDelegate. The
 * code is kept as text and drawn by CodeGeneratorUtil; tapping the image replaces both.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.verfycode.CodeGeneratorUtil;

public class VerfyCodeDialog extends Dialog implements View.OnClickListener {

    private EditText mInputCodeEt;
    private TextView mConfirmTv;
    private ImageView mCodeShowImg;

    private Context context;
    /**
     * The expected answer, replaced on each image tap, always before it is drawn.
     */
    private String code = "";

    private onVerfyDelegate onVerfyDelegate;

    public VerfyCodeDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_verfy_code);
        mInputCodeEt = findViewById(R.id.et_input_code);
        mCodeShowImg = findViewById(R.id.iv_verfy_code);
        mConfirmTv = findViewById(R.id.tv_btn_confirm);
        code = CodeGeneratorUtil.getInstance().createCode();
        mConfirmTv.setOnClickListener(this);
        mCodeShowImg.setOnClickListener(this);
        // Must follow createCode above, because the image is drawn from the current code.
        setVerfyCode();


        Window dialog = getWindow();
        dialog.getDecorView().setPadding(0, 0, 0, 0);//让系统控件在Window中无内边靠
        WindowManager.LayoutParams lp = dialog.getAttributes();
        // With the zero padding above, MATCH_PARENT width lets the window span the screen,
        // anchored at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        dialog.setAttributes(lp);

        this.context = context;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_confirm:
                // The emptiness check uses the untrimmed text, so spaces alone pass it and are
                // compared below as an empty answer.
                if (StringUtils.isNullOrEmpty(mInputCodeEt.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                // Input is trimmed and both sides lowercased: typing " aB3k " matches a code of
                // AB3K.
                if (mInputCodeEt.getText().toString().trim().toLowerCase().equals(code.toLowerCase())) {
                    if (onVerfyDelegate != null) {
                        onVerfyDelegate.verfySuccess();
                    }
                    // The delegate hears of success before the dialog closes; a wrong entry keeps
                    // it open with the same code.
                    dismiss();
                } else {
                    ToastUtil.show("验证码输入不正确,请重新输入");
                }
                break;
            case R.id.iv_verfy_code:
                // A new code is generated and drawn; the typed text is left as it is.
                code = CodeGeneratorUtil.getInstance().createCode();
                setVerfyCode();
                break;
            default:
                break;
        }
    }

    public void setVerfyCode() {

        mCodeShowImg.setImageBitmap(CodeGeneratorUtil.getInstance().createBitmap(code));
    }

    public void setVerfyDelegate(onVerfyDelegate verfyDelegate) {
        this.onVerfyDelegate = verfyDelegate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancel and dismiss happen only when a delegate is set; without one, the touch goes only
        // to the default handling.
        if (isOutOfBounds(getContext(), event)) {
            if (onVerfyDelegate != null) {
                onVerfyDelegate.cancel();
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the bounds: with a 400-pixel-wide decor view and a slop of 16, x from
        // -16 to 416 still counts as inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    public interface onVerfyDelegate {

        void verfySuccess();

        void cancel();

    }
}
