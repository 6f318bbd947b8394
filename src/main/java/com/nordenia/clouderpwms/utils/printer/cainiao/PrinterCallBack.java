/*
 * Receives printer outcomes: the raw reply text for each request kind, or a failure message.
 */
package com.nordenia.clouderpwms.utils.printer.cainiao;

public interface PrinterCallBack {
    public void CheckReturn(String res);
    public void PrintReturn(String res);
    public void TempReturn(String res);
    public void Failture(String res);
}
