/*
 * View contract that toggles a loading indicator and exposes its own presenter.
 */
package com.nordenia.clouderpwms.activity.refactor;

public interface IBaseView<T> {
    /**
     * 显示或隐藏进度条
     *
     */
    void setLoadingIndicator(boolean active);

    T getPresenter();

}
