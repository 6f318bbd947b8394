/*
 * Base presenter whose detachView only calls getAttachView and ignores the returned view.
 */
package com.nordenia.clouderpwms.activity.refactor;

public abstract class BasePresenter<V> implements IBasePresenter {

    public abstract V getAttachView();
    @Override
    public void detachView() {

        getAttachView();
    }
}
