/*
 * Drives an HTTP print service to print one order report, reading the host and port from
 * Common.getPrinter() on every request. Readiness, printing-state and printer-list queries are
 * synchronous xUtils GETs whose response, or "-1" on any Throwable, goes to the PrinterCallBack.
 * PrintData runs a fixed chain against type=ReportV10: report setup and template name through
 * executeHttpGet, a JSON data upload and report creation through POSTs, then EndReport, print and
 * EndPrint. Only the print step's response reaches the callback. Every call blocks the calling
 * thread.
 */
package com.nordenia.clouderpwms.utils.printer.rwxprinter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.printer.PrinterInterface;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.entity.PrinterConfigEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.BaseOrderPrintEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * M and C are only passed through to BaseOrderPrintEntity; this class does nothing with them
 * itself.
 */
public class GraspOrderPrinter<M, C> implements PrinterInterface<BaseOrderPrintEntity<M, C>> {


    /**
     * PrintData checks this for null before using it, but the query methods call it directly.
     */
    private PrinterCallBack callback;

    public GraspOrderPrinter(PrinterCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void CheckReady() {

        // Only a 30-second connect timeout is set here, and no read timeout.
        RequestParams requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
        requestParams.setConnectTimeout(30 * 1000);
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
        // The state is read with a "get" key rather than "method".
        requestParams.addQueryStringParameter("type", "ReportV10");
        requestParams.addQueryStringParameter("get", "IsPrinting");
        try {
            // On failure "-1" is reported to the callback, so the caller always gets an answer.
            String result = x.http().getSync(requestParams, String.class);
            callback.CheckReturn(result);
            System.out.println("isprinting " + result);
        } catch (Throwable e) {
            callback.CheckReturn("-1");
            e.printStackTrace();
        }
    }

    @Override
    public void GetTempList() {
        RequestParams requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
        requestParams.addQueryStringParameter("type", "ReportV10");
        // The printer-name list is delivered through TempReturn, not CheckReturn.
        requestParams.addQueryStringParameter("method", "GetPrinterNames");
        try {
            String result = x.http().getSync(requestParams, String.class);
            callback.TempReturn(result);
            System.out.println("callback" + result);
        } catch (Throwable e) {
            callback.TempReturn("-1");
            e.printStackTrace();
        }
    }

    @Override
    public void PrintData(BaseOrderPrintEntity<M, C> printData, Activity context) {

        // A null entity returns without any callback, unlike the failure paths, which report "-1".
        if (printData == null) {
            return;
        }
        String json = JSON.toJSONString(printData);
        // This stays "-1" unless the print request is reached, and the finally block hands it to
        // the callback.
        String result = "-1";
        try {

            // executeHttpGet puts its value into the query string as is, so the name is
            // GB2312-encoded here. Only the prefix stays raw: for name "A" the value is
            // "CreateReport:A%2C0". executeHttpGet returns null instead of throwing, so a failed
            // step here does not stop the chain.
            executeHttpGet("method", "CreateReport:" + URLEncoder.encode(printData.getReportName() + ",0", "gb2312"));
            executeHttpGet("method", "EndPrint");
            executeHttpGet("set", "TemplateName:" + URLEncoder.encode(printData.getReportName(), "gb2312"));


            RequestParams requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());

            requestParams.addBodyParameter("type", "ReportV10");
            requestParams.setBodyContent(json);
            // The response is ignored, but a Throwable from postSync skips every later step, and
            // the callback then gets "-1".
            requestParams.addBodyParameter("method", "LoadDataFromCarpa3");

            x.http().postSync(requestParams, String.class);

            // A new RequestParams is built so the JSON body is not sent again. The name and ",0"
            // go in a body parameter here, not in the query.
            requestParams = new RequestParams("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort());
            requestParams.addBodyParameter("data",printData.getReportName() + ",0");
            requestParams.addBodyParameter("method", "CreateReport");

            x.http().postSync(requestParams, String.class);




            executeHttpGet("method",  "EndReport");
            // If this request fails, executeHttpGet returns null, and null is what reaches
            // PrintReturn.
            result = executeHttpGet("method", "print");
            executeHttpGet("method",  "EndPrint");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            if (callback != null)
                callback.PrintReturn(result);
        }
    }


    public String executeHttpGet(String get, String urlad) {
        // 这里是指连接的url
        HttpURLConnection urlConnection = null;
        InputStreamReader in = null;
        // 接收从url获取的数据
        String result = null;

        try {

            // 构造一个URL对象
            URL url = new URL("http://" + Common.getPrinter().getRwxAddress() + ":" + Common.getPrinter().getRwxPort() + "/?type=ReportV10&" + get + "=" + urlad);
            urlConnection = (HttpURLConnection) url.openConnection();

            in = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader buffer = new BufferedReader(in);
            String inputLine = null;
            StringBuffer resultData = new StringBuffer();
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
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
                // Both cleanups check for null, because the failure may happen before the
                // connection or the reader is assigned.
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

    @Override
    public PrinterConfigEntity GetPrinterConfig() {
        // This printer supplies no configuration, so callers receive null.
        return null;
    }

}
