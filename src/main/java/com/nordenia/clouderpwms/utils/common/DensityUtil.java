package com.nordenia.clouderpwms.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nordenia.clouderpwms.MyApplication;

/**
 * dp to pixels and the screen size in pixels.
 */
public class DensityUtil {

    /**
     * dp to pixels at the device density, rounded (same as Common.dip2px).
     */
    public static int dpToPx(int dp) {
        return Common.dip2px(MyApplication.getContext(), dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
