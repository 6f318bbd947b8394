/*
 * Keeps a server address and port in private fields, reachable only through the capitalised
 * Get/Set methods. The port reads 0 until SetPortNumber runs, and no port range is enforced.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class PrinterConfigEntity {
    private String ServerIP;
    private int PortNumber;

    public String GetServerIP() {
        return ServerIP;
    }

    public void SetServerIP(String serverIP) {
        this.ServerIP = serverIP;
    }

    public int GetPortNumber() {
        return PortNumber;
    }

    public void SetPortNumber(int portNumber) {
        this.PortNumber = portNumber;
    }
}
