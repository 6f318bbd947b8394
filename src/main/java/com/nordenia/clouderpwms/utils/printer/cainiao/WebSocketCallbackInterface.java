/*
 * One socket request: it supplies its text, then receives each reply or error.
 */
package com.nordenia.clouderpwms.utils.printer.cainiao;

public interface WebSocketCallbackInterface {
    public String DoActionContent();
    public void DoActionCallback(String res);
    public void OnError(Exception e);
}
