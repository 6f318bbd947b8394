/*
 * Turns request failures into user feedback. handleCommonError shows the server message of an
 * ApiException in a one-button dialog, and turns any other throwable into a toast whose Chinese
 * message depends on the exception type. handleUnificationError acts only on ApiExceptions with a
 * token error or token expired code, broadcasting a "LoginOut" intent with that code.
 */
package com.nordenia.clouderpwms.model.retrofit;

import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.NetworkUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ApiExceptionHelper {

    public static void handleCommonError(Throwable e) {
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            // The dialog is added under the tag "dialog", and the click handler looks it up by
            // that same tag on the top activity to dismiss it, so the two tags must match.
            MyApplication.getInstance().showAlertDialogFragment(ae.getMsg(), "确定", true, false, MyApplication.getInstance().getTopActivity().getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                @Override
                public void onClick(int button) {
                    ((AlertDialogFragment) MyApplication.getInstance().getTopActivity().getFragmentManager().findFragmentByTag("dialog")).dismiss();
                }
            });
        } else {
            Throwable throwable;
            if (e instanceof UnknownHostException) {
                // An unknown host is reported as no network when the device has no connection,
                // otherwise as the server being unreachable.
                if (!NetworkUtils.isAvailable(MyApplication.getContext())) {
                    throwable = new Throwable("网络未连接，请确认网络连接！", e.getCause());
                } else {
                    throwable = new Throwable("连接不上服务器,请稍后重试！", e.getCause());
                }
            } else if ((e instanceof ConnectException) || (e instanceof SocketTimeoutException) || (e instanceof SocketException)) {
                throwable = new Throwable("网络连接超时，请检查您的网络状态！", e.getCause());
            } else if ((e instanceof NumberFormatException) || (e instanceof IllegalArgumentException) || (e instanceof JsonSyntaxException)) {
                throwable = new Throwable("未能请求到数据，该功能正在修复!", e.getCause());
            } else {
                throwable = new Throwable("网络错误，请检查网络状态！", e.getCause());
            }
            // The wrapping Throwable only carries the message; it is shown and never thrown.
            ToastUtil.show(throwable.getMessage());
        }
    }

    public static void handleUnificationError(Throwable e) {
        if(!(e instanceof ApiException)){
            return;
        }
        ApiException ae = (ApiException)e;
        if (ae.getErrorCode() == ResponseCode.TokenError||ae.getErrorCode() == ResponseCode.TokenExpired){
            Intent intent = new Intent();
            intent.setAction("LoginOut");
            // Receivers of the "LoginOut" action get the error code under the "TokenType" extra.
            intent.putExtra("TokenType",ae.getErrorCode());
            MyApplication.getInstance().sendBroadcast(intent);
        }
    }
}
