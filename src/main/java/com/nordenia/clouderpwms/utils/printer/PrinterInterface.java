package com.nordenia.clouderpwms.utils.printer;

import android.app.Activity;

import com.nordenia.clouderpwms.utils.printer.entity.PrinterConfigEntity;

/**
 * One kind of print service. Answers come back through the PrinterCallBack given to the
 * implementation: CheckReady and IsPrinting through CheckReturn, GetTempList through TempReturn
 * (the printer list), PrintData through PrintReturn; a transport error through Failture.
 *
 * @param <T> the print data this service takes
 */
public interface PrinterInterface<T> {

    /**
     * 检测打印服务是否可用
     */
    void CheckReady();

    /**
     * 查询是否正在打印
     */
    void IsPrinting();

    /**
     * 获取打印机列表
     */
    void GetTempList();

    /**
     * 打印
     */
    void PrintData(T data, Activity current);

    /**
     * 打印服务地址和端口
     */
    PrinterConfigEntity GetPrinterConfig();
}
