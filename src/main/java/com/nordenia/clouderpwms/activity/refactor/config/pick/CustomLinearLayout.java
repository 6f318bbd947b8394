/*
 * Linear layout that can take every touch away from its children. Once setIntercept(true) is
 * called, onInterceptTouchEvent returns true, so child buttons stop reacting and the layout itself
 * receives the events, letting a click listener on it respond instead.
 */
package com.nordenia.clouderpwms.activity.refactor.config.pick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    private boolean isIntercept = false;
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept){
        this.isIntercept = intercept;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isIntercept){//拦截子控件的触摸事件
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }
}
