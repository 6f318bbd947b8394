/*
 * Presenter contract, typed by its view, with a single detach operation.
 */
package com.nordenia.clouderpwms.activity.refactor;

public interface IBasePresenter<V extends IBaseView> {
    //取消订阅
    void detachView();

}
