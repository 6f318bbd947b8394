package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

import com.nordenia.clouderpwms.utils.printer.entity.PrintStatusEntity;

import java.util.List;

/**
 * A message of the CaiNiao print component after a "print" request. Only cmd
 * "notifyPrintResult" carries printStatus, one entry per document.
 */
public class PrinterConfirmEntity {
    public String cmd;
    private List<PrintStatusEntity> printStatus;

    public List<PrintStatusEntity> getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(List<PrintStatusEntity> printStatus) {
        this.printStatus = printStatus;
    }
}
