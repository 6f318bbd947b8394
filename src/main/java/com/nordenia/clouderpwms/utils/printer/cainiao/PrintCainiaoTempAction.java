package com.nordenia.clouderpwms.utils.printer.cainiao;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.CaiNiaoPrinterEntity;

import java.util.Random;

/**
 * Lists the printers of the print component ("getPrinters") and passes the reply, unparsed, to
 * TempReturn, where it is read as a PrinterReturnEntity.
 */
public class PrintCainiaoTempAction implements WebSocketCallbackInterface {
    private PrinterCallBack callback;

    public PrintCainiaoTempAction(PrinterCallBack innercallback) {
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
        callback.TempReturn(res);
    }

    @Override
    public void OnError(Exception e) {
        callback.Failture(e.getMessage());
    }
}
