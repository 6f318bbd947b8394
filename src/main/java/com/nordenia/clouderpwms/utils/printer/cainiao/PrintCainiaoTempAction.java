package com.nordenia.clouderpwms.utils.printer.cainiao;

/**
 * Lists the printers of the print component: sends the same "getPrinters" request as
 * PrintCainiaoCheckAction and passes the reply, unparsed, to TempReturn, where it is read as a
 * PrinterReturnEntity.
 */
public class PrintCainiaoTempAction extends PrintCainiaoCheckAction {

    public PrintCainiaoTempAction(PrinterCallBack innercallback) {
        super(innercallback);
    }

    @Override
    public void DoActionCallback(String res) {
        callback.TempReturn(res);
    }
}
