/*
 * A public String holder for one print status: status, msg, printer, detail and documentID.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class PrintStatusEntity {
    public String status;
    public String msg;
    public String printer;
    public String detail;
    public String documentID;
}
