package com.nordenia.clouderpwms.utils.printer;

import android.app.Activity;

import com.nordenia.clouderpwms.utils.printer.cainiao.CaiNiaoPrinter;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.rwxprinter.GraspOrderPrinter;
import com.nordenia.clouderpwms.utils.printer.rwxprinter.GraspPrinter;

/**
 * 打印帮助类: picks the print service by kind and passes the calls on to it.
 * <ul>
 * <li>1 - 菜鸟打印组件 (WebSocket), data PrintDataEntity</li>
 * <li>2 - RWX 打印管理器, 快递单 (HTTP), data PrintDataEntity</li>
 * <li>3 - RWX 打印管理器, 报表 (HTTP), data BaseOrderPrintEntity</li>
 * </ul>
 * The RWX services block on HTTP, so their calls must run off the main thread. The CaiNiao
 * service must be built on a thread with a Looper.
 */
public class PrintHelper<T> {

    private static final int CAINIAO = 1;
    private static final int GRASP_EXPRESS = 2;
    private static final int GRASP_REPORT = 3;

    private PrinterInterface<T> printer;

    @SuppressWarnings("unchecked")
    public PrintHelper(int kind, PrinterCallBack callBack) {
        switch (kind) {
            case CAINIAO:
                printer = (PrinterInterface<T>) new CaiNiaoPrinter(callBack);
                break;
            case GRASP_EXPRESS:
                printer = (PrinterInterface<T>) new GraspPrinter(callBack);
                break;
            case GRASP_REPORT:
                printer = (PrinterInterface<T>) new GraspOrderPrinter(callBack);
                break;
            default:
                throw new IllegalArgumentException("未知的打印类型:" + kind);
        }
    }

    public void CheckReady() {
        printer.CheckReady();
    }

    public void GetTempList() {
        printer.GetTempList();
    }

    public void PrintData(T data, Activity current) {
        printer.PrintData(data, current);
    }
}
