/*
 * Drives the gesture-password screen by sending gesture logins, gesture changes and
 * account-password checks through the models and turning each reply into a call on the view. Every
 * request runs on the io scheduler and reports back on the Android main thread through a
 * BaseObserver. The two gesture-login paths, getDomainService and doSingleLogin, share one
 * loginObserver, built once in the constructor. Its success path rebuilds the stored UserEntity in
 * initUserInfo and then opens the main screen. Login requests take the company and account already
 * saved through Common.getLoginInfo, so only the password comes from the caller.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginModel;
import com.nordenia.clouderpwms.activity.refactor.auth.login.StockType;
import com.nordenia.clouderpwms.activity.refactor.auth.modifypsw.ModifyPswModel;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.LoginRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.DomainServiceUrl;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.LoginEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.SockReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.StockEntity;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.Constant;
import com.nordenia.clouderpwms.utils.common.SPUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.safe.RSAUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GestureUnlockPresenter extends BasePresenter implements IGestureUnlockContract.Presenter {
    /**
     * Screen that receives every result; all callbacks reach it on the main thread because of
     * observeOn.
     */
    IGestureUnlockContract.View mView;
    /**
     * Gesture model used for loginByDraw and modifyPsw; password checks and company host lookups
     * go through ModifyPswModel and LoginModel instead.
     */
    IGestureUnlockContract.Model mModel;

    /**
     * Shared by getDomainService and doSingleLogin, so both login paths handle results and errors
     * the same way.
     */
    private BaseObserver<Result<LoginEntity>> loginObserver;

    /**
     * initData runs here so loginObserver is already set when getDomainService or doSingleLogin
     * subscribes with it; RxJava rejects a null observer.
     */
    public GestureUnlockPresenter(IGestureUnlockContract.View view) {
        this.mView = view;
        this.mModel = new GestureUnlockModel();
        initData();
    }

    private void initData() {
        loginObserver = new BaseObserver<Result<LoginEntity>>(true, true, false, false) {
            @Override
            public void doOnNext(Result<LoginEntity> loginEntityResult) {
                // A reply without a result body counts as a failed login, and the saved user is
                // left unchanged.
                if (loginEntityResult.getResult() == null) {
                    mView.showLoginError("登录失败");
                    return;
                }
                initUserInfo(loginEntityResult.getResult());
            }

            @Override
            protected void doOnError(ApiException e) {
                mView.showLoginError(e.getMsg());
                // Only these three codes send the user back to the password login screen after the
                // message; any other error leaves them on the gesture screen to try again.
                if (e.getErrorCode() == ResponseCode.TokenExpired ||
                        e.getErrorCode() == ResponseCode.TokenInvalid ||
                        e.getErrorCode() == ResponseCode.NeedValiCode) {
                    mView.ReturnToLogin();
                }
            }
        };
    }

    @Override
    public Object getAttachView() {
        return this.mView;
    }

    @Override
    public void doModifyPsw(String oldPsw, String newPsw, String changeType, int lockpagetype) {
        // Success and failure route the same way by lockpagetype: SetGesturePwd opens the main
        // screen, ReSetGesturePwd and ReSetGetsureByPwd close this page, and any other value only
        // shows the message.
        mModel.modifyPsw(oldPsw, newPsw, changeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(true, true, true, false) {
                    @Override
                    public void doOnNext(Result<Object> objectResult) {
                        // The saved user is marked as having a gesture password and written back
                        // before any navigation, so the flag is stored even when the page closes.
                        UserEntity ue = Common.getLoginInfo();
                        ue.setHasGesture(true);
                        Common.SaveLoginInfo(ue);
                        // showLoginError also carries the success message here; it is the view's
                        // only message method.
                        mView.showLoginError("设置成功");

                        if (lockpagetype == CommonType.SetGesturePwd) {
                            mView.turnToMain();
                        } else if (lockpagetype == CommonType.ReSetGesturePwd || lockpagetype == CommonType.ReSetGetsureByPwd) {
                            mView.finishCurrenPage();
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showLoginError(e.getMsg());
                        if (lockpagetype == CommonType.SetGesturePwd) {
                            //密码修改失败，进入主界面
                            mView.turnToMain();
                        } else if (lockpagetype == CommonType.ReSetGesturePwd || lockpagetype == CommonType.ReSetGetsureByPwd) {
                            mView.finishCurrenPage();
                        }
                    }
                });
    }

    @Override
    public void doPswCheck(String psw, int lockPageType) {
        // The typed password is RSA-encrypted before it is sent for checking.
        new ModifyPswModel().checkPswRequest("2", RSAUtils.encryptData(psw))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(true, true, false, false) {
                    @Override
                    public void doOnNext(Object o) {
                        // ReSetGesturePwd moves on to setting a new gesture, GestureScreenLock
                        // just unlocks by closing the page, and other page types get no view call.
                        if (lockPageType == CommonType.ReSetGesturePwd) {
                            mView.checkPswSuccess();
                        } else if (lockPageType == CommonType.GestureScreenLock) {
                            mView.finishCurrenPage();
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // For the screen lock only, a TokenError shows no message; instead a fresh
                        // login request is built from the same typed password and handed to
                        // LoginModel.doLogin.
                        if (lockPageType == CommonType.GestureScreenLock && e.getErrorCode() == ResponseCode.TokenError) {
                            LoginModel model = new LoginModel();
                            model.doLogin(getLoginReqeustEntity(psw));
                            return;
                        }
                        mView.showLoginError(e.getMsg());
                    }
                });
    }

    @Override
    public void getDomainService(String gesturePwd) {
        // The company's host is looked up first and only then is the gesture login built.
        new LoginModel().getDomainService(Common.getLoginInfo().getCompanyName(), StockType.WMS_STOCK)
                .flatMap(new Function<DomainServiceUrl, ObservableSource<LoginRequestEntity>>() {
                    @Override
                    public ObservableSource<LoginRequestEntity> apply(DomainServiceUrl domainServiceUrl) throws Exception {
                        // With no host, the chain ends with an ApiException, so
                        // loginObserver.doOnError shows the message and no login request is sent.
                        if (domainServiceUrl.getHosts().size() == 0) {
                            return Observable.error(new ApiException(-100, "未找到对应公司部署"));
                        }

                        // Only the first host is used; it goes into the shared
                        // Constant.DomainServiceUrl before the loginByDraw request is built.
                        Constant.DomainServiceUrl = domainServiceUrl.getHosts().get(0);
                        return mModel.loginByDraw(getLoginReqeustEntity(gesturePwd));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginObserver);
    }

    /**
     * Same gesture login as getDomainService without the host lookup, reporting to the same
     * loginObserver.
     */
    public void doSingleLogin(final String psw) {


        LoginRequestEntity entity = getLoginReqeustEntity(psw);

        mModel.loginByDraw(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginObserver);

    }

    /**
     * The company name is passed through StringUtils.replaceBlank and the password is
     * RSA-encrypted, while the account is sent as saved.
     */
    private LoginRequestEntity getLoginReqeustEntity(String psw) {
        UserEntity ue = Common.getLoginInfo();
        LoginRequestEntity entity = new LoginRequestEntity();
        entity.setCompany(StringUtils.replaceBlank(ue.getCompanyName()));
        entity.setAccount(ue.getAccount());
        entity.setPassword(RSAUtils.encryptData(psw));

        return entity;
    }

    // 初始化人员信息
    public void initUserInfo(LoginEntity object) {
        UserEntity ue = new UserEntity();
        ue.setCompanyName(Common.getLoginInfo().getCompanyName());
        ue.setAccount(Common.getLoginInfo().getAccount());
        ue.setCompanyID(object.getCompanyid());
        ue.setToken(object.getToken());
        ue.setId(object.getUserid());
        ue.setAllowInputNumber(object.isAllowinputnumber());
        ue.setSerialnostrictcontrol(object.isSerialnostrictcontrol());
        ue.setUseShelf(object.isUseshelf());
        ue.setPermissionEntity(object.getPermissions());
        ue.setRefreshdate(object.getRefreshdate());

        // The previously selected stock is kept if the server still lists it, so the user's choice
        // survives a new login.
        StockEntity se = Common.getLoginInfo().getSelectStock();//取以前选择的仓库

        List<SockReturnEntity> list = object.getStocks();


        // When the reply has no stocks, neither the stock list nor the selection is set on the new
        // entity before updateLoginInfo.
        if (list != null && list.size() > 0) {
            boolean isContainsSelectedStock = false;
            List<StockEntity> stockEntityList = new ArrayList<StockEntity>();
            for (int i = 0; i < list.size(); i++) {

                StockEntity stockEntity = new StockEntity();
                stockEntity.Id = list.get(i).stockid;
                stockEntity.Name = list.get(i).stockname;
                stockEntity.stockType = list.get(i).sendtype;

                stockEntityList.add(stockEntity);
                // For example, with a saved stock Id "A" and a reply listing "B" then "A", the
                // selection stays "A" with its name and type refreshed. If "A" is missing, the
                // first listed stock "B" is chosen through Common.getSelectStock.
                if (se != null) {
                    if (se.Id.equals(stockEntity.Id)) {
                        isContainsSelectedStock = true;
                        se.Name = stockEntity.Name;
                        se.stockType = stockEntity.stockType;
                    }
                }
            }
            if (isContainsSelectedStock) {
                ue.setSelectStock(se);
            } else {
                StockEntity stockEntity = stockEntityList.get(0);
                ue.setSelectStock(Common.getSelectStock(stockEntity));

            }
            ue.setStock(stockEntityList);
        }

        // Only the string "0" means no gesture password; any other value, null included, marks one
        // as set.
        if ("0".equals(object.getHasdrawpass())) {
            ue.setHasGesture(false);
        } else {
            ue.setHasGesture(true);
        }

        // The gesture flag comes from the saved login and the print switch from SharedPreferences,
        // since the server reply carries neither.
        ue.setSetGestureFlag(Common.getLoginInfo().getSetGestureFlag());
        ue.setPrinOpen(SPUtil.getBoolean("print_open_config", false));
        // The entity returned by updateLoginInfo is the one saved, and saving happens before
        // turnToMain so the main screen reads the new session.
        ue = Common.updateLoginInfo(ue);

        Common.SaveLoginInfo(ue);


        mView.turnToMain();
    }
}
