/*
 * A ScrollView whose measured height is capped at two thirds of the display height. Only the size
 * inside the height spec changes; the parent's spec mode is kept.
 */
package com.nordenia.clouderpwms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    private Context mContext;
    private DisplayMetrics mDisplayMetrics;


    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDisplayMetrics = getResources().getDisplayMetrics();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer math: on a 1920 px display the cap is 1920 * 2 / 3 = 1280 px.
        int maxHeight = mDisplayMetrics.heightPixels * 2 / 3;
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height > maxHeight) {
            // An AT_MOST 2000 spec becomes AT_MOST 1280; specs at or under the cap pass through
            // unchanged.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
