/*
 * Sends express print jobs over HTTP to the print service at Common.getPrinter()'s address and
 * port, under type=express. PrintData walks the entity's result list and runs a separate
 * BeginPrint, SetPrinter, data upload, Print and EndPrint chain for each successful, non-empty
 * entry. Each completed chain produces one PrintReturn. The readiness and printer-list queries
 * match the order printer's but use 5-second timeouts, and IsPrinting and GetTempList do not call
 * back when they fail. A ProgressDialog helper keeps one lazily built dialog in a field.
 */
package com.nordenia.clouderpwms.utils.printer.rwxprinter;

import android.app.Activity;
import android.app.ProgressDialog;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.printer.PrinterInterface;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.entity.PrintDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.PrinterConfigEntity;
import com.nordenia.clouderpwms.utils.printer.entity.ResultEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GraspPrinter implements PrinterInterface<PrintDataEntity> {

    private PrinterCallBack callback;
    /**
     * Created on demand by showLoadingDialog and set back to null there whenever it is not shown.
     */
    private ProgressDialog mLoadingDialog;
    public GraspPrinter(PrinterCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void CheckReady() {

        RequestParams requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
        // With 5-second connect and read limits, an unresponsive service turns into a "-1"
        // callback within roughly ten seconds.
        requestParams.setConnectTimeout(5000);
        requestParams.setReadTimeout(5000);

        requestParams.addQueryStringParameter("type", "express");
        requestParams.addQueryStringParameter("method", "GetPrinterNames");

        try {
            String result = x.http().getSync(requestParams, String.class);
           callback.CheckReturn(result);
        } catch (Throwable e) {
            callback.CheckReturn("-1");
            e.printStackTrace();
        }

    }

    @Override
    public void IsPrinting() {
        RequestParams requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
        requestParams.addQueryStringParameter("type", "express");
        requestParams.addQueryStringParameter("get", "IsPrinting");
        try {
            String result = x.http().getSync(requestParams, String.class);
            callback.CheckReturn(result);
            System.out.println("isprinting " + result);
        } catch (Throwable e) {
            // No CheckReturn call is made here, so a caller waiting for one gets nothing when the
            // request fails.
            e.printStackTrace();
        }
    }

    @Override
    public void GetTempList() {
        RequestParams requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
        requestParams.addQueryStringParameter("type", "express");
        requestParams.addQueryStringParameter("method", "GetPrinterNames");
        try {
            String result = x.http().getSync(requestParams, String.class);
            callback.TempReturn(result);
            System.out.println("callback" + result);
        } catch (Throwable e) {
            // As in IsPrinting, a failure only prints the stack trace and TempReturn is not
            // called.
            e.printStackTrace();
        }
    }

    @Override
    public void PrintData(PrintDataEntity printData, Activity context) {

        // This BeginPrint request and the EndPrint request below are built once and reused for
        // every entry in the loop.
        RequestParams requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());

        requestParams.addQueryStringParameter("type", "express");
        requestParams.addQueryStringParameter("method", "BeginPrint");

        RequestParams requestParams1 = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
        requestParams1.addQueryStringParameter("type", "express");
        requestParams1.addQueryStringParameter("method", "EndPrint");

        for (ResultEntity entity : printData.resultEntity) {
            // Entries that failed, or whose printdata is null or empty, are skipped without a
            // callback. With three entries, one failed and one empty, exactly one print chain runs
            // and PrintReturn is called once.
            if (entity.issuccess) {
                if (entity.printdata != null && !entity.printdata.equals("")) {
                    // Built per entry so each upload carries only that entry's JSON body.
                    RequestParams requestParams2 = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
                    requestParams2.addBodyParameter("type", "express");
                    requestParams2.setBodyContent(entity.printdata);
                    LogUtil.d("打印数据", entity.printdata);
                    requestParams2.addBodyParameter("method","LoadDataFromJson");
                    try {
                        // BeginPrint goes out as a POST even though its parameters were added as
                        // query-string parameters.
                        x.http().postSync(requestParams, String.class);
                        // The printer name is GB2312-encoded because executeHttpGet adds it to the
                        // URL without encoding. A failure there returns null and does not stop the
                        // chain.
                        executeHttpGet("SetPrinter:" + URLEncoder.encode(printData.printername, "gb2312"));
                        x.http().postSync(requestParams2, String.class);
                        // result is null if this request fails, and that null is what PrintReturn
                        // receives.
                        String result = executeHttpGet("Print:" + URLEncoder.encode(printData.Tempname, "gb2312"));
                        x.http().postSync(requestParams1, String.class);
                        callback.PrintReturn(result);
                        System.out.println("callback" + result);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Appends get straight after "?type=express&method=", so any value in it must already be
     * URL-encoded. It reads the body with line breaks removed and returns null on any Exception.
     */
    public String executeHttpGet(String get) {
        // 这里是指连接的url
        HttpURLConnection urlConnection = null;
        InputStreamReader in = null;
        // 接收从url获取的数据
        String result = null;

        try {

            // 构造一个URL对象
            URL url = new URL("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort() + "?type=express&method=" + get);
            urlConnection = (HttpURLConnection) url.openConnection();

            in = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader buffer = new BufferedReader(in);
            String inputLine = null;
            StringBuffer resultData = new StringBuffer();
            while (((inputLine = buffer.readLine()) != null)) {
                resultData.append(inputLine);
            }

            result = resultData.toString();

        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
        } finally {
            // 断开连接，释放资源

            if (urlConnection != null) {
                // Both are checked for null, because opening the connection or the stream can fail
                // before either is assigned.
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }
    /**
     * The dialog is built once against the current top activity, cannot be cancelled, and its
     * message is replaced on each call.
     */
    protected void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(MyApplication.getInstance().getTopActivity(), R.style.CustomDialog);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(msg);
        // It is shown only when not already showing and the top activity is not finishing.
        // Otherwise the reference is dropped, so the next call builds a new dialog.
        if (!mLoadingDialog.isShowing() && !MyApplication.getInstance().getTopActivity().isFinishing()) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog = null;
        }
    }
    @Override
    public PrinterConfigEntity GetPrinterConfig() {
        // No configuration is provided, so callers receive null.
        return null;
    }
}
