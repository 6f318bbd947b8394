/*
 * Callback with a single no-argument method, which DelayExecutionUtil runs after its delay.
 */
package com.nordenia.clouderpwms.utils.common;

public interface DelayExecutionInterface {

    /**
     * 执行方法
     */
    void excution();

}
