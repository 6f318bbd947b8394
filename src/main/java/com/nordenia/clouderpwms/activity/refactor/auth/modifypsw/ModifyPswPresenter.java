/*
 * Handles the two requests behind ModifyPswActivity: checkPsw verifies the current password
 * through ModifyPswModel, and changePsw sends the old and new passwords through
 * GestureUnlockModel. Both RSA-encrypt passwords before sending, run the request on the io
 * scheduler and deliver results on the main thread. Any ApiException message goes to showErrorMsg.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.modifypsw;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin.GestureUnlockModel;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.LoginEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.safe.RSAUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPswPresenter extends BasePresenter implements IModifyPswContract.Presenter {
    IModifyPswContract.Model mModel;
    IModifyPswContract.View mView;

    public ModifyPswPresenter(IModifyPswContract.View mView) {
        this.mView = mView;
        this.mModel = new ModifyPswModel();
    }

    @Override
    public void checkPsw(String oripass) {
        // Stock type "0" is the same value as StockType.NORMAL_STOCK; the response body is not
        // inspected.
        mModel.checkPswRequest("0", RSAUtils.encryptData(oripass))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<LoginEntity>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<LoginEntity> response) {
                        // The password is encrypted again for the gesture screen rather than
                        // reusing the value sent in the request.
                        mView.showCheckSuccess(RSAUtils.encryptData(oripass));
                    }

                    @Override
                    protected void doOnError(ApiException error) {
                        mView.showErrorMsg(error.getMsg());
                    }
                });
    }

    @Override
    public void changePsw(String oldPass, String newPass) {
        // The loading indicator is shown before the request; checkPsw does not show it.
        mView.setLoadingIndicator(true);
        // "2" is the same value as StockType.WMS_STOCK; the change request goes through the
        // gesture-unlock package's model.
        new GestureUnlockModel().modifyPsw(RSAUtils.encryptData(oldPass), RSAUtils.encryptData(newPass)
                , "2").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(true, true, true, false) {
                    @Override
                    public void doOnNext(Result<Object> response) {
                        // Any successful response counts as success, whatever its result
                        // contains.
                        mView.showChangePswSuccess();
                    }

                    @Override
                    protected void doOnError(ApiException error) {
                        mView.showErrorMsg(error.getMsg());
                    }
                });
    }

    @Override
    public Object getAttachView() {
        return mView;
    }
}
