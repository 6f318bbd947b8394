/*
 * Reuses one app-wide Toast and cancels it about one second after each show, whatever LENGTH_LONG
 * says. The Handler is bound to the looper of the thread that loads this class, so calls should
 * come from the main thread.
 */
package com.nordenia.clouderpwms.utils.common;

import android.os.Handler;
import android.widget.Toast;

import com.nordenia.clouderpwms.MyApplication;

/**
 * 自定义Toast
 */
public class ToastUtil {

	private static Toast mToast;

	private static Handler mHandler = new Handler();
	private static Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			mToast.cancel();
		}
	};

	private ToastUtil() {
	}

	/**
	 * 显示信息
	 *
	 * @param text 显示的信息
	 */
	public static void show(CharSequence text) {
		if (text == null || text.equals("")) {
			return;
		}
		// Removing the pending cancel restarts the one-second window, so rapid messages replace
		// the text of one toast instead of stacking.
		mHandler.removeCallbacks(dismissRunnable);

		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG);
		}
		mHandler.postDelayed(dismissRunnable, 1000);
		mToast.show();
	}

	/**
	 * 显示信息
	 *
	 * @param resId 显示的信息的对应的Resource ID
	 */
	public static void show(int resId) {
		// The resource id must exist, or getString throws.
		String text = MyApplication.getInstance().getResources().getString(resId);
		show(text);
	}
}
