/*
 * Declares the three roles of the gesture screen: the view that the presenter drives with
 * navigation and messages, the model whose untyped Observables change or check a gesture password,
 * and the actions the view asks the presenter for. GestureUnlockPresenter implements the presenter
 * and GestureUnlockModel the model.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.LoginRequestEntity;

import io.reactivex.Observable;

public class IGestureUnlockContract {
    interface View extends IBaseView<Presenter> {
        void ReturnToLogin();

        void showLoginError(String msg);

        void turnToMain();

        void checkPswSuccess();

        void finishCurrenPage();
    }

    interface Model extends IBaseModel {
        /**
         * The Observables are raw, and the presenter subscribes to them expecting Result items.
         */
        Observable modifyPsw(String oldPsw, String newPsw, String changeType);

        Observable loginByDraw(LoginRequestEntity entity);
    }

    interface Presenter extends IBasePresenter {
        void doModifyPsw(String oldPsw, String newPsw, String changeType, int lockpagetype);

        void doPswCheck(String psw, int lockPageType);

        void getDomainService(String gesturePwd);
    }
}
