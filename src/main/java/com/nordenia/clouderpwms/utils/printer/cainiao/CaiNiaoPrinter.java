/*
 * Talks to a print service over a WebSocket whose address and port come from stored settings. The
 * constructor opens the connection, and the check, template and print operations each register one
 * action object that builds the request and passes the reply to the shared PrinterCallBack. A
 * newer registration replaces the earlier action. If setup failed, the connection is null, and
 * each of these operations instead shows a toast asking the user to check the print IP and port
 * settings.
 */
package com.nordenia.clouderpwms.utils.printer.cainiao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.printer.PrinterInterface;
import com.nordenia.clouderpwms.utils.printer.entity.PrintDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.PrinterConfigEntity;

public class CaiNiaoPrinter implements PrinterInterface<PrintDataEntity> {

    private WebSocketClientManager printer;
    private PrinterCallBack callback;
    private int requestType;

    /**
     * Any failure here is only printed: a non-numeric port string makes parseInt throw, and a
     * malformed URI does too. In that case printer stays null and the operations below fall back
     * to the toast.
     */
    public CaiNiaoPrinter(PrinterCallBack callback)
    {
        this.callback = callback;
        try {
            printer = WebSocketClientManager.Init(GetPrinterConfig());
        }catch (Exception err)
        {
            System.out.println("初始化打印机异常：" + err);
        }
    }

    @Override
    public void CheckReady() {

        if(printer==null)
        {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("msg","请检查是否设置了打印ip和端口");
            // obtainMessage supplies the Message that is actually sent, and the handler reads the
            // text back from its Bundle under the key msg.
            msg = handler.obtainMessage();
            msg.setData(bundle);
            handler.sendMessage(msg);
        }else {
            // The manager sends the request text in onOpen, or at once if the connection is
            // already open.
            printer.RegisterCallback(new PrintCainiaoCheckAction(callback));
        }
    }

    @Override
    public void GetTempList() {

        if(printer==null)
        {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("msg","请检查是否设置了打印ip和端口");
            msg = handler.obtainMessage();
            msg.setData(bundle);
            handler.sendMessage(msg);
        }else {
            printer.RegisterCallback(new PrintCainiaoTempAction(callback));
        }
    }

    @Override
    public void PrintData(PrintDataEntity printDataEntity, Activity current) {

        if(printer==null)
        {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("msg","请检查是否设置了打印ip和端口");
            msg = handler.obtainMessage();
            msg.setData(bundle);
            handler.sendMessage(msg);
        }else {
            printer.RegisterCallback(new PrintCaiNiaoDataAction(printDataEntity,callback));
        }
    }

    @Override
    public void IsPrinting() {

    }

    /**
     * Reads address and port from the stored printer settings on each call, and the port is parsed
     * as a decimal int, so a port string of 8080 gives 8080.
     */
    @Override
    public PrinterConfigEntity GetPrinterConfig() {
        PrinterConfigEntity entity = new PrinterConfigEntity();
        entity.SetServerIP(Common.getPrinter().getCainiaoAddress()
        );
        entity.SetPortNumber(Integer.parseInt(Common.getPrinter().getCainiaoPort()));
        return entity;
    }

    /**
     * Runs on the thread whose Looper it was created with and turns each posted message into a
     * toast of its msg entry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.show(msg.getData().get("msg").toString());
        }
    };
}
