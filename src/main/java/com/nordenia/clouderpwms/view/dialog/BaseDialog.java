/*
 * Builds an abstract DialogFragment base whose window size, position, dimming, animation and
 * cancelability come from chainable setters, and which keeps those values when the fragment is
 * recreated. The setters only store fields. onSaveInstanceState writes them into the Bundle and
 * onCreate reads them back. onStart then applies them to the window through initParams, once the
 * Dialog exists. Subclasses supply the layout through intLayoutId and bind views in initView, and
 * an optional InitViewListener gets the inflated view afterwards. show(FragmentManager) can first
 * remove other added BaseDialogs, then adds this one under a timestamp tag.
 */
package com.nordenia.clouderpwms.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.DensityUtil;

import java.util.List;

public abstract class BaseDialog extends DialogFragment {

    //widht ,height value
    public static final int  MATCH_PARENT = -1;
    /**
     * The sentinels -1 and -2 equal the values of ViewGroup.LayoutParams.MATCH_PARENT and
     * WRAP_CONTENT. initParams maps them to those constants, treats 0 as the default case and
     * passes any other value through DensityUtil.dpToPx.
     */
    public static final int  WRAP_CONTENT = -2;

    /////////public value///////////////
    //when true, showing this dialog removes the other added BaseDialogs
    public boolean autoClose = true;

    //界面参数值
    private static final String MARGIN = "margin";
    /**
     * Each key is used both by onSaveInstanceState and by onCreate, so renaming one side alone
     * would silently restore defaults.
     */
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";
    private static final String INIT_LISTENER = "init_listener";


    /////////////////////////////////////


    //////////界面参数值///////////////
    //左右边距，单位dp
    private int mMargin;
    //宽度
    private int mWidth;
    //高度
    private int mHeight;
    //Dialog以外区域黑暗程度
    private float mDimAmount = 0.5f;
    //点击空白区域是否关闭窗口
    private boolean mOutCancel = true;
    //底部显示
    private boolean mShowBottom;
    //动画
    private int mAnimStyle;
    //view
    protected int mLayoutId = 0;
    //事件监听
    private DialogInterface.OnCancelListener mOnCancelListener;
    /**
     * Called after the subclass's initView. It is stored as a Parcelable in the saved state, which
     * is why listeners must extend InitViewListener.
     */
    private InitViewListener mListener;

    //////////生命周期方法///////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before DialogFragment builds its Dialog, or the
        // no-title style and theme are not applied.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_dialog);
        //回调子类的抽象方法设置布局文件的layout id
        mLayoutId = intLayoutId();
        //记录旋转后的上次的dialog参数
        if (savedInstanceState != null) {
            // After recreation the setters are not called again, so these restored values replace
            // the defaults. mLayoutId is overwritten here after intLayoutId() has already set it.
            mMargin = savedInstanceState.getInt(MARGIN);
            mWidth = savedInstanceState.getInt(WIDTH);
            mHeight = savedInstanceState.getInt(HEIGHT);
            mDimAmount = savedInstanceState.getFloat(DIM);
            mShowBottom = savedInstanceState.getBoolean(BOTTOM);
            mOutCancel = savedInstanceState.getBoolean(CANCEL);
            mAnimStyle = savedInstanceState.getInt(ANIM);
            mLayoutId = savedInstanceState.getInt(LAYOUT);
            mListener = savedInstanceState.getParcelable(INIT_LISTENER);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation calls intLayoutId() directly, so the restored mLayoutId does not affect which
        // layout is used.
        View view = inflater.inflate(intLayoutId(), container, false);
        view.requestFocus();
        // The subclass's initView runs before mListener, so the listener sees views that are
        // already bound.
        initView(view);
        if (mListener != null) {
            mListener.initView(view, this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because the Dialog and its Window exist by
        // then. Setter calls made after showing take effect only at the next onStart.
        initParams();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, mMargin);
        outState.putInt(WIDTH, mWidth);
        outState.putInt(HEIGHT, mHeight);
        outState.putFloat(DIM, mDimAmount);
        outState.putBoolean(BOTTOM, mShowBottom);
        outState.putBoolean(CANCEL, mOutCancel);
        outState.putInt(ANIM, mAnimStyle);
        outState.putInt(LAYOUT, mLayoutId);
        outState.putParcelable(INIT_LISTENER, mListener);
    }

    /**
     * 初始化对话框各项参数
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //调节灰色背景透明度[0-1]，默认0.5f
            params.dimAmount = mDimAmount;
            //是否在底部显示
            if (mShowBottom) {
                params.gravity = Gravity.BOTTOM;
            }
            //设置dialog宽度
            if (mWidth == 0) {
                // With width 0 the dialog spans the screen minus the margin on each side. For
                // example, if dpToPx(mMargin) gives 48 on a screen 1080 wide, the width is 1080 −
                // 2×48 = 984.
                params.width = DensityUtil.getScreenWidth(getContext()) - 2 * DensityUtil.dpToPx(mMargin);
            } else if (mWidth == MATCH_PARENT) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mWidth == WRAP_CONTENT) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = DensityUtil.dpToPx(mWidth);
            }
            //设置dialog高度
            if (mHeight == 0 || mHeight == WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (mHeight == MATCH_PARENT) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = DensityUtil.dpToPx(mHeight);
            }
            window.setAttributes(params);
            //设置dialog动画
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
            }
        }
        // DialogFragment.setCancelable governs back-key and outside-touch cancelling together, so
        // passing false stops both.
        setCancelable(mOutCancel);
    }


    //api
    //左右外边距
    public BaseDialog margin(int mMargin) {
        this.mMargin = mMargin;
        return this;
    }
    public BaseDialog width(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    //设置高度
    public BaseDialog height(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    //设置灰色背景的透明度
    public BaseDialog dimAmount(float mDimAmount) {
        this.mDimAmount = mDimAmount;
        return this;
    }

    //底部显示
    public BaseDialog showBottom(boolean mShowBottom) {
        this.mShowBottom = mShowBottom;
        return this;
    }

    //外部窗口是否可取消
    public BaseDialog outCancel(boolean mOutCancel) {
        this.mOutCancel = mOutCancel;
        return this;
    }

    //动画
    public BaseDialog animStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    //用户取消事件监听
    public BaseDialog onCancleListner(DialogInterface.OnCancelListener listner) {
        this.mOnCancelListener = listner;
        return this;
    }

    //初始化视图监听
    public BaseDialog initViewListener(InitViewListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Returns false before the Dialog is created and whenever getDialog() is null.
     */
    public boolean isShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only on a user cancel such as the back key or an outside touch. A dismiss() call
        // does not reach mOnCancelListener.
        super.onCancel(dialog);
        if (mOnCancelListener != null){
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void dismiss() {
        // Does nothing unless the dialog is showing. dismissAllowingStateLoss avoids the exception
        // that a plain dismiss throws after the activity state has been saved.
        if (isShowing()){
            super.dismissAllowingStateLoss();
        }
    }

    public BaseDialog show(FragmentManager manager) {
        // When autoClose is true, every added BaseDialog in the manager is removed in one
        // transaction before this dialog is added. The check reads this dialog's autoClose, not
        // each item's.
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            FragmentTransaction tran = manager.beginTransaction();
            for (Fragment item : fragments) {
                if (item != null) {
                    if (item.isAdded()) {
                        if (item instanceof BaseDialog) {
                            if (autoClose) {
                                tran.remove(item);
                            }
                        }
                    }
                }
            }
            tran.commitAllowingStateLoss();
        }
        //next
        FragmentTransaction transaction = manager.beginTransaction();
        // Adds the fragment only if it is not already added, visible or being removed, so repeated
        // show calls do not add it twice.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            transaction.add(this, String.valueOf(System.currentTimeMillis()));
            transaction.commitAllowingStateLoss();
        }
        return this;
    }

    public abstract void initView(View view);

    public  abstract int intLayoutId();


    /**
     * 设置dialog Item view
     */
    public static abstract class InitViewListener implements Parcelable{
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public InitViewListener(){

        }
        protected InitViewListener(Parcel in) {
        }

        /**
         * Receives the dialog as well as the view, so the callback can dismiss it or call its
         * setters.
         */
        public abstract void initView(View view, BaseDialog dialog);

        public static final Creator<InitViewListener> CREATOR = new Creator<InitViewListener>() {
            @Override
            public InitViewListener createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public InitViewListener[] newArray(int size) {
                return new InitViewListener[size];
            }
        };
    }

}
