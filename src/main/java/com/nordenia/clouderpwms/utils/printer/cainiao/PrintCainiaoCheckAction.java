package com.nordenia.clouderpwms.utils.printer.cainiao;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.CaiNiaoPrinterEntity;

import java.util.Random;

/**
 * Checks the print component: asks it for its printers ("getPrinters") and passes the reply,
 * unparsed, to CheckReturn. The reply carries status "success" when the component works.
 */
public class PrintCainiaoCheckAction implements WebSocketCallbackInterface {
    protected PrinterCallBack callback;

    public PrintCainiaoCheckAction(PrinterCallBack innercallback) {
        callback = innercallback;
    }

    @Override
    public String DoActionContent() {
        CaiNiaoPrinterEntity printer = new CaiNiaoPrinterEntity();
        printer.setCmd("getPrinters");
        printer.setRequestID(String.valueOf(Build.SERIAL + new Random().nextInt()));
        printer.setVersion("1.0");
        return JSON.toJSONString(printer);
    }

    @Override
    public void DoActionCallback(String res) {
        callback.CheckReturn(res);
    }

    @Override
    public void OnError(Exception e) {
        callback.Failture(e.getMessage());
    }
}
