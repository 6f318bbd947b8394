/*
 * Declares the password-login roles: a view that shows errors, success and a verification-code
 * image, a model that returns Retrofit Observables for login, code image and company host lookup,
 * and the presenter actions the login form triggers. LoginActivity implements the view and
 * LoginModel the model, and GestureUnlockPresenter also reuses LoginModel.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.login;

import android.graphics.drawable.Drawable;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.LoginRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.ValiCodeEntity;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class ILoginContract {
    interface View extends IBaseView<Presenter> {
        void showLoginErrorMsg(String error);

        /**
         * When isModfiyPsw is true, LoginActivity opens gesture setup and passes newPsw on as
         * "encryptpwd"; otherwise it opens the main screen.
         */
        void showLoginSuccess(boolean isModfiyPsw, String newPsw);

        void dynamicSetVerView();

        void showValicodeImage(Drawable drawable);

        void showValicodeFailImage();
    }

    interface Model extends IBaseModel {
        Observable doLogin(LoginRequestEntity entity);

        Observable<ResponseBody> requestValicode(ValiCodeEntity entity);

        /**
         * GestureUnlockPresenter maps this result to DomainServiceUrl and reads its host list.
         */
        Observable getDomainService(String companyName, String type);
    }

    interface Presenter extends IBasePresenter {
        void doLogin(String comName, String userName, String password, String verificationCode);

        void getValicode(String type,String comName,String userName);
    }
}
