/*
 * Runs the login flow for the screen behind ILoginContract.View. doLogin checks the input and
 * stores the cleaned company, account and password. It then looks up the company's WMS deployment
 * hosts, points Constant.DomainServiceUrl at the first host and sends the RSA-encrypted login.
 * doSingleLogin sends the login straight to the current URL. A successful result goes through
 * initUserInfo, which merges the response into the saved login info and tells the view whether
 * gesture setup should follow. A NeedValiCode error sets mHasVerfy, reveals the captcha field and
 * fetches a captcha image, so the next attempt carries an encrypted captcha.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.LoginRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.ValiCodeEntity;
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
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.safe.RSAUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

/**
 * 登录逻辑Presenter
 */

public class LoginPresenter extends BasePresenter implements ILoginContract.Presenter {
    ILoginContract.View mView;
    ILoginContract.Model mModel;
    /**
     * Set on a NeedValiCode error and cleared after a successful login; while it is set,
     * checkLoginUserInfo demands a captcha and getRequestInfo adds the captcha's encrypted form to
     * the request.
     */
    private boolean mHasVerfy = false; //判断是否需要图形验证码进行登录
    private String mVerfyCodeStr;
    private int loginPageType;
    /**
     * Last encrypted password built by getRequestInfo; initUserInfo hands it to the view when
     * gesture setup is required.
     */
    private String encryptPwd;
    /**
     * Filled by checkLoginUserInfo with blank characters removed from company and account; both
     * login paths and initUserInfo read these fields instead of their own arguments, so
     * doSingleLogin relies on an earlier doLogin having stored them.
     */
    private String comName, userName, pass;
    private UserEntity oldUser;

    /**
     * @param mView 外部传递的View接口
     */
    public LoginPresenter(ILoginContract.View mView) {
        this.mView = mView;
        mModel = new LoginModel();
    }


    /**
     * Sends the login to whatever Constant.DomainServiceUrl currently holds, with no domain lookup
     * and no input checks; company and account come from the fields, while password and captcha
     * come from the arguments.
     */
    public void doSingleLogin(String comName, String userName, String password, String valiCode) {
        LoginRequestEntity loginRequestEntity = getRequestInfo(mHasVerfy, RSAUtils.encryptData(password), this.comName, this.userName, valiCode);
        mModel.doLogin(loginRequestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<LoginEntity>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<LoginEntity> result) {
                        // A response whose result is null is reported as a failed login and leaves
                        // mHasVerfy unchanged.
                        if (result.getResult() == null) {
                            mView.showLoginErrorMsg("登录失败");
                            return;
                        } else {
                            mHasVerfy = false;
                            CommonType.CanLoadLockPage = true;
                            //初始化用户信息，包括loginEntity和userEntity
                            initUserInfo(result.getResult());
                        }
                    }

                    @Override
                    public void doOnError(ApiException apiException) {
                        mView.showLoginErrorMsg(apiException.getMsg());

                        // Only the NeedValiCode code switches to captcha mode; any other error
                        // just shows its message.
                        if (apiException.getErrorCode() == ResponseCode.NeedValiCode) {
                            mHasVerfy = true;
                            mView.dynamicSetVerView();
                            // The captcha is requested for the company and account passed to this
                            // login call.
                            getValicode("getcode", comName, userName);
                        }
                    }
                });
    }

    @Override
    public void getValicode(String timeStamp, String company, String account) {
        // The indicator is cleared in onComplete or onError, not in onNext.
        mView.setLoadingIndicator(true);
        // The timestamp is the current time as 14 digits, year through second, formatted in GMT so
        // the device's time zone does not change it.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT")); // 标明字母GMT不能少，不然时间时差不能生效
        ValiCodeEntity valiCodeEntity = new ValiCodeEntity();
        valiCodeEntity.setCompany(company);
        valiCodeEntity.setAccount(account);
        valiCodeEntity.setAppID("1");
        valiCodeEntity.setTimestamp(format.format(new Date()));
        mModel.requestValicode(valiCodeEntity)
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody randomsService) throws Exception {
                        // Decoding runs on the io scheduler along with the request, so only the
                        // decoded bitmap reaches the main thread.
                        return BitmapFactory.decodeStream(randomsService.byteStream());
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        BitmapDrawable d = new BitmapDrawable(bitmap);
                        mView.showValicodeImage(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingIndicator(false);
                        mView.showLoginErrorMsg(e.getMessage());
                        // A failed fetch switches the view to its failure image in place of the
                        // captcha.
                        mView.showValicodeFailImage();
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingIndicator(false);
                    }
                });
    }

    @Override
    public void doLogin(String comName, String userName, String password, String valiCode) {
        // Stops before any network call when input is incomplete; the check also stores the
        // cleaned fields used below.
        if (!checkLoginUserInfo(comName, userName, password, valiCode)) {
            return;
        }
        // Resets the base URL to the gateway value, so a host chosen by an earlier attempt is not
        // kept if this lookup fails.
        Constant.DomainServiceUrl = Constant.DomainServiceGatewayApi;
        mModel.getDomainService(comName, StockType.WMS_STOCK).flatMap(new Function<DomainServiceUrl, ObservableSource<LoginRequestEntity>>() {
            @Override
            public ObservableSource<LoginRequestEntity> apply(DomainServiceUrl domainServiceUrl) throws Exception {
                //如果没有可用的地址，抛出异常
                if (domainServiceUrl.getHosts().size() == 0) {
                    // An empty host list ends the chain with code -100, which reaches doOnError
                    // below and shows the message; this is not NeedValiCode, so no captcha is
                    // fetched.
                    return Observable.error(new ApiException(-100, "未找到对应公司部署"));
                }
                //如果有可用的地址，默认取第一个，同时作为登录接口的baseUrl
                Constant.DomainServiceUrl = domainServiceUrl.getHosts().get(0);
                // The password is encrypted here, on the io thread, only after a host has been
                // chosen.
                LoginRequestEntity loginRequestEntity = getRequestInfo(mHasVerfy, RSAUtils.encryptData(password),
                        LoginPresenter.this.comName, LoginPresenter.this.userName, valiCode);
                return mModel.doLogin(loginRequestEntity);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<LoginEntity>>(true, true, false, false) {
                    // Success and error handling match doSingleLogin; on NeedValiCode the captcha
                    // is fetched with this method's raw arguments, not the cleaned fields.
                    @Override
                    public void doOnNext(Result<LoginEntity> result) {
                        if (result.getResult() == null) {
                            mView.showLoginErrorMsg("登录失败");
                            return;
                        } else {
                            mHasVerfy = false;
                            CommonType.CanLoadLockPage = true;
                            //初始化用户信息，包括loginEntity和userEntity
                            initUserInfo(result.getResult());
                        }
                    }

                    @Override
                    public void doOnError(ApiException apiException) {
                        mView.showLoginErrorMsg(apiException.getMsg());

                        if (apiException.getErrorCode() == ResponseCode.NeedValiCode) {
                            mHasVerfy = true;
                            mView.dynamicSetVerView();
                            getValicode("getcode", comName, userName);
                        }
                    }
                });
    }

    /**
     * Both branches set company, account and password; only captcha mode adds the captcha, itself
     * RSA-encrypted. The encrypted password is also kept in encryptPwd for initUserInfo.
     */
    private LoginRequestEntity getRequestInfo(boolean hasVerify, String encryptPwd, String comName, String userName, String valiCode) {
        LoginRequestEntity loginRequestEntity = new LoginRequestEntity();
        this.encryptPwd = encryptPwd;
        if (hasVerify) {
            loginRequestEntity.setCompany(comName);
            loginRequestEntity.setAccount(userName);
            loginRequestEntity.setPassword(encryptPwd);
            loginRequestEntity.setValicode(RSAUtils.encryptData(valiCode));
        } else {
            loginRequestEntity.setCompany(comName);
            loginRequestEntity.setAccount(userName);
            loginRequestEntity.setPassword(encryptPwd);
        }
        return loginRequestEntity;
    }

    /**
     * 保存登录用户信息
     */
    public void initUserInfo(LoginEntity loginEntity) {
        //处理User实体
        UserEntity userEntity = new UserEntity();
        userEntity.setCompanyName(comName);
        userEntity.setAccount(userName);
        userEntity.setCompanyID(loginEntity.getCompanyid());
        userEntity.setToken(loginEntity.getToken());
        userEntity.setId(loginEntity.getUserid());
        userEntity.setAllowInputNumber(loginEntity.isAllowinputnumber());
        userEntity.setSerialnostrictcontrol(loginEntity.isSerialnostrictcontrol());
        userEntity.setUseShelf(loginEntity.isUseshelf());
        userEntity.setPermissionEntity(loginEntity.getPermissions());
        userEntity.setRefreshdate(loginEntity.getRefreshdate());
        // The stock chosen in the previous session, read before the new info is saved.
        StockEntity oldSelectStock = Common.getLoginInfo().getSelectStock();
        List<SockReturnEntity> stocks = loginEntity.getStocks();
        // With no stocks in the response, neither a stock list nor a selected stock is set on the
        // new entity.
        if (stocks != null && stocks.size() > 0) {
            List<StockEntity> stockList = new ArrayList<>();
            boolean isHasSelect = false;
            for (int i = 0; i < stocks.size(); i++) {
                StockEntity stock = new StockEntity();
                stock.Id = stocks.get(i).stockid;
                stock.Name = stocks.get(i).stockname;
                stock.stockType = stocks.get(i).sendtype;
                stockList.add(stock);
                if (oldSelectStock != null && oldSelectStock.Id.equals(stock.Id)) {
                    oldSelectStock.Name = stock.Name;
                    oldSelectStock.stockType = stocks.get(i).sendtype;
                    isHasSelect = true;
                }
            }
            // Example: if the response lists stocks A and B and the old selection was B, B is kept
            // with its name and type refreshed; if the old selection was C, the first stock A goes
            // through Common.getSelectStock instead.
            if (isHasSelect) {
                userEntity.setSelectStock(oldSelectStock);
            } else {
                StockEntity userSelectStock = Common.getSelectStock(stockList.get(0));
                userEntity.setSelectStock(userSelectStock);
            }
            userEntity.setStock(stockList);
        }

        //是否进行了手势绑定
        if ("0".equals(loginEntity.getHasdrawpass())) {
            userEntity.setHasGesture(false);
        } else {
            userEntity.setHasGesture(true);
        }

        // The gesture flag and the print setting are carried over from stored state, not from the
        // response.
        userEntity.setSetGestureFlag(Common.getLoginInfo().getSetGestureFlag());
        //单据开启打印配置
        boolean isPrinOpen = SPUtil.getBoolean("print_open_config", false);
        userEntity.setPrinOpen(isPrinOpen);
        // Saved before the view callback below, which reads the stored gesture flag again.
        Common.SaveLoginInfo(Common.updateLoginInfo(userEntity));


        //手势密码--------------------------------------
        //判断获取验证的状态
        if ("0".equals(loginEntity.getHasdrawpass())) {
            if (!Common.getLoginInfo().getSetGestureFlag()) {
                //不需要进行手势
                mView.showLoginSuccess(false, "");
            } else {
                //需要进行手势
                mView.showLoginSuccess(true, encryptPwd);
            }
        } else {
            //不需要进行手势
            mView.showLoginSuccess(false, "");
        }
    }

    /**
     * 检查输入账号信息
     */
    private boolean checkLoginUserInfo(String comName, String userName, String pass, String valiCode) {
        // Blank characters are stripped from company and account; the password is stored exactly
        // as entered.
        this.comName = StringUtils.replaceBlank(comName);
        this.userName = StringUtils.replaceBlank(userName);
        this.pass = pass;
        this.mVerfyCodeStr = valiCode;
        // In captcha mode an empty captcha fails first; after that, any empty company, account or
        // password fails. Both cases show the same toast and return false.
        if (mHasVerfy && valiCode.equals("")) {
            ToastUtil.show("请补充完整信息再登录!");
            return false;
        }

        if (this.comName.equals("") || this.userName.equals("") || this.pass.equals("")) {
            ToastUtil.show("请补充完整信息再登录!");
            return false;
        }
        return true;
    }

    @Override
    public Object getAttachView() {
        return this.mView;
    }
}
