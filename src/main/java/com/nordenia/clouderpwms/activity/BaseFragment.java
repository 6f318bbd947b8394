/*
 * Base for fragments that build their layout once and keep it for the fragment's lifetime.
 * onAttach captures the subclass name as TAG, the application singleton and the host activity. On
 * the first onCreateView the subclass's initView (which is expected to call setContentView) runs,
 * then processLogic. Later calls reuse the cached view instead of rebuilding it, so initView and
 * processLogic run once per fragment instance.
 */
package com.nordenia.clouderpwms.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenia.clouderpwms.MyApplication;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected MyApplication mApp;

    protected BaseActivity mActivity;

    protected String TAG;

    protected View mContentView;
    private ProgressDialog mLoadingDialog;

    /**
     *
     * fragment视图依附在activity（当Fragment已和Activity建立关联时调用）
     *
     *
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        TAG = getClass().getSimpleName();

        Log.d("CurrenFragment:", "----------" + TAG + "------------");

        mApp = MyApplication.getInstance();
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If initView never calls setContentView, mContentView stays null and the fragment shows
        // no view.
        if (mContentView == null) {
            initView(savedInstanceState);
            processLogic(savedInstanceState);
        } else {
            // A view may have only one parent, so the cached view is detached from its old
            // container before being returned again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void processLogic(Bundle savedInstanceState);

    protected void setContentView(int layoutResID) {
        // Inflated with a null root, so the layout's own root layout_* attributes are not applied
        // until a parent adds it.
        mContentView = LayoutInflater.from(mApp).inflate(layoutResID, null);
    }


    /**
     *
     * 在当前内容视图中查找控件并返回此控件
     *
     * @param id 控件id
     * @return 找到的控件，不存在时为null
     */
    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(int id) {
        // Valid only after setContentView; before that mContentView is null.
        return (VT) mContentView.findViewById(id);
    }

    /**
     * Empty default, so subclasses override it only if they register themselves as a click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     *
     * fragment视图卸载时调用
     *
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
