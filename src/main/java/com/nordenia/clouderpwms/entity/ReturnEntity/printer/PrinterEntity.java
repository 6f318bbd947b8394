/*
 * Holds two network endpoints, each an address and port pair of strings: one for a printer and one
 * for a scanner. The fields are public and also have plain accessors, so they can be set either
 * way. Ports stay text, so callers that need a numeric port must parse them before opening a
 * connection.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

/**
 * 打印机地址Entity
 */
public class PrinterEntity {

    /**
     * 菜鸟打印机地址
     */
    public String cainiaoAddress;

    /**
     * 扫描枪地址
     */
    public String rwxAddress;

    /**
     * 菜鸟打印机端口号
     */
    public String cainiaoPort;

    /**
     * 扫描枪端口号
     */
    public String rwxPort;

    public String getCainiaoAddress() {
        return cainiaoAddress;
    }

    public void setCainiaoAddress(String cainiaoAddress) {
        this.cainiaoAddress = cainiaoAddress;
    }

    public String getRwxAddress() {
        return rwxAddress;
    }

    public void setRwxAddress(String rwxAddress) {
        this.rwxAddress = rwxAddress;
    }

    public String getCainiaoPort() {
        return cainiaoPort;
    }

    public void setCainiaoPort(String cainiaoPort) {
        this.cainiaoPort = cainiaoPort;
    }

    public String getRwxPort() {
        return rwxPort;
    }

    public void setRwxPort(String rwxPort) {
        this.rwxPort = rwxPort;
    }
}
