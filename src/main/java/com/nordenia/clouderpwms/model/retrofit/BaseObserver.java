/*
 * Base RxJava observer for requests: it shows a loading dialog on subscribe, hides it on the next
 * item, an error or completion, plays a fail or success sound, and routes errors through
 * ApiExceptionHelper. Subclasses implement doOnNext and may override doOnError, which receives
 * ApiExceptions only when isErrorHandle is set.
 */
package com.nordenia.clouderpwms.model.retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<Result> extends Object implements Observer<Result> {
    private boolean cancelAvailable;
    private boolean isShow;
    private boolean isErrorHandle = false;
    private Disposable disposable;
    private boolean isPlaySound = true;

    private ProgressDialog mLoadingDialog;

    public BaseObserver() {
        super();
        cancelAvailable = isErrorHandle = false;
        isShow = true;

    }

    /**
     * Only this constructor leaves isShow at its default false, so no loading dialog appears;
     * cancelAvailable and isErrorHandle also stay false.
     */
    public BaseObserver(boolean isPlaySound) {
        super();
        this.isPlaySound = isPlaySound;

    }

    public BaseObserver(boolean isErrorHandle, boolean isShow, boolean cancelAvailable) {
        super();
        this.cancelAvailable = cancelAvailable;
        this.isShow = isShow;
        this.isErrorHandle = isErrorHandle;
    }

    public BaseObserver(boolean isErrorHandle, boolean isShow, boolean cancelAvailable, boolean isPlaySound) {
        super();
        this.cancelAvailable = cancelAvailable;
        this.isShow = isShow;
        this.isErrorHandle = isErrorHandle;
        this.isPlaySound = isPlaySound;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that cancelling the dialog can dispose the subscription.
        this.disposable = d;
        if (isShow) {
            showLoadingDialog("正在加载");
        }
    }

    @Override
    public void onNext(Result result) {
        hiddenLoadingDialog();
        doOnNext(result);
    }

    @Override
    public void onError(Throwable e) {
        if(isPlaySound) {
            MyApplication.getInstance().playFailSound();
        }
        hiddenLoadingDialog();
        LogUtil.e(e.getMessage());
        // Token errors are broadcast whatever isErrorHandle is; after that exactly one of
        // doOnError or the common handler runs.
        ApiExceptionHelper.handleUnificationError(e);
            if (e instanceof ApiException && isErrorHandle) {
                doOnError((ApiException) e);
            } else {
                ApiExceptionHelper.handleCommonError(e);
            }
    }

    @Override
    public void onComplete() {
        // The success sound plays on completion only; the error path plays the fail sound instead.
        if(isPlaySound) {
            MyApplication.getInstance().playSuccessSound();
        }

        hiddenLoadingDialog();
    }

    protected void doOnError(ApiException e) {

    }

    public abstract void doOnNext(Result result);

    protected void showLoadingDialog(String msg) {
        // The dialog is built once per observer; when cancelable, cancelling it disposes the
        // upstream so no further callbacks arrive.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(MyApplication.getInstance().getTopActivity(), R.style.CustomDialog);
            mLoadingDialog.setCancelable(cancelAvailable);
            if (cancelAvailable) {
                mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
            }
        }

        mLoadingDialog.setMessage(msg);
        // If the dialog is already showing or the top activity is finishing, the reference is
        // dropped instead of showing it.
        if (!mLoadingDialog.isShowing() && !MyApplication.getInstance().getTopActivity().isFinishing()) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog = null;
        }
    }

    protected void hiddenLoadingDialog() {
        Activity activity = MyApplication.getInstance().getTopActivity();
        // When the activity is gone or finishing, the dialog is not dismissed, only forgotten.
        if (activity == null || activity.isFinishing()) {
            mLoadingDialog = null;
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
