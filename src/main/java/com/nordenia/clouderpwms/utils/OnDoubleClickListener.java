package com.nordenia.clouderpwms.utils;

import android.view.View;

/**
 * Click listener that swallows repeated clicks: a click within MIN_CLICK_DELAY_TIME of the last
 * accepted one is dropped, so a double tap on a submit button submits once.
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onDoubleClick();
        }
    }

    /**
     * The accepted click.
     */
    public abstract void onDoubleClick();
}
