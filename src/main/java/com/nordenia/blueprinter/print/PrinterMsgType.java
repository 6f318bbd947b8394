/*
 * Integer codes that tell printer messages apart: a state change or a toast.
 */
package com.nordenia.blueprinter.print;

public class PrinterMsgType {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 2;
}
