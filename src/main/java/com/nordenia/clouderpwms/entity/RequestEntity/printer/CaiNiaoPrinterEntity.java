package com.nordenia.clouderpwms.entity.RequestEntity.printer;

/**
 * One request to the CaiNiao print component: cmd ("print", "getPrinters"), requestID, version
 * and, for "print", the task. fastjson leaves task out when it is null.
 */
public class CaiNiaoPrinterEntity {
    public String cmd;
    public String requestID;
    public String version;
    public CaiNiaoTaskEntity task;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CaiNiaoTaskEntity getTask() {
        return task;
    }

    public void setTask(CaiNiaoTaskEntity task) {
        this.task = task;
    }
}
