/*
 * Posts a callback to run two seconds later and at once shows a toast saying the screen will jump
 * in that many seconds.
 */
package com.nordenia.clouderpwms.utils.common;

import android.os.Handler;

/*
 * 延迟执行的工具类
 */
public class DelayExecutionUtil {

    /**
     *
     * 延迟两秒后执行，并提示将自动跳转
     *
     * @param executionInterface 延迟执行的接口
     */
    public void delayExecution(final DelayExecutionInterface executionInterface) {

        int second = 2;//延迟秒数
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (executionInterface != null) {
                    executionInterface.excution();
                }
            }
        }, second * 1000);

        ToastUtil.show("将在" + String.valueOf(second) + "秒自动跳转");
    }
}
