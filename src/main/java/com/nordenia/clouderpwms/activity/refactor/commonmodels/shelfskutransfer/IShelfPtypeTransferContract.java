/*
 * Callbacks for a transfer: success text, error code with messages, and completion.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer;

public interface IShelfPtypeTransferContract {
    void onSuccess(String msg);

    void onError(String code, String msg, String systemmsg);

    void onFinished();
}
