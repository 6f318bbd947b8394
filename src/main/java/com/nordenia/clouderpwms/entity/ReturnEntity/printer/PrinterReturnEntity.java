package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

import java.util.List;

/**
 * Reply of the CaiNiao print component to "getPrinters": status ("success" when it works), msg
 * and the printers it can print on.
 */
public class PrinterReturnEntity {
    private String status;
    private String msg;
    private List<PrinListEntity> printers;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PrinListEntity> getPrinters() {
        return printers;
    }

    public void setPrinters(List<PrinListEntity> printers) {
        this.printers = printers;
    }
}
