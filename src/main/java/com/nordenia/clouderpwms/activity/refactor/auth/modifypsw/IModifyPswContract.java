/*
 * Groups the model, view and presenter interfaces for the password-change and gesture-reset
 * screen: the view forwards input to the presenter, which calls the model and reports back through
 * the view's callbacks.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.modifypsw;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;

import io.reactivex.Observable;

public class IModifyPswContract {
    interface Model extends IBaseModel{
        /**
         * Returns an untyped Observable; the presenter passes stock type "0" and the encrypted
         * password.
         */
        Observable checkPswRequest(String stockType, String oripass);
    }

    interface View extends IBaseView<Presenter>{
        void showErrorMsg(String msg);
        void showCheckSuccess(String encryptpwd);
        void showChangePswSuccess();
    }

    interface Presenter extends IBasePresenter{
        void checkPsw(String oripass);
        void changePsw(String oldPass, String newPass);
    }
}
