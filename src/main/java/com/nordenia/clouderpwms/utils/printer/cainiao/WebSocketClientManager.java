package com.nordenia.clouderpwms.utils.printer.cainiao;

import android.util.Log;

import com.nordenia.clouderpwms.utils.printer.entity.PrinterConfigEntity;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Holds one callback at a time. Requests are sent on open, and replies and errors go to whichever
 * callback is registered when they arrive.
 */
public class WebSocketClientManager extends WebSocketClient {

    private static WebSocketClientManager webSocket;
    private WebSocketCallbackInterface callbackInterface;
    private boolean opened;
    private Exception error;

    /**
     * connect() returns at once and the handshake runs on the client's own thread, so onOpen and
     * later callbacks run there, not on the caller's thread. A host with characters not allowed in
     * a URI throws URISyntaxException.
     */
    public static WebSocketClientManager Init(PrinterConfigEntity entity) throws URISyntaxException {
        String vt_uri = "ws://" + entity.GetServerIP() + ":" + entity.GetPortNumber();
        Log.e("uei", "uri == " + vt_uri);
        webSocket = new WebSocketClientManager(new URI(vt_uri), new Draft_17());
        webSocket.connect();
        return webSocket;
    }
    public void DoExcute()
    {

    }

    /**
     * Replaces any earlier callback, which then gets no further replies. If the connection is
     * already open, the callback's request is sent at once; otherwise onOpen sends it. If it
     * already failed, the callback gets that error.
     */
    public synchronized void RegisterCallback(WebSocketCallbackInterface callback)
    {
        callbackInterface = callback;
        if (opened) {
            send(callback.DoActionContent());
        } else if (error != null) {
            callback.OnError(error);
        }
    }

    /**
     * @param serverUri
     *            地址
     * @param draft
     *            协议 Draft_17、 Draft_10 Draft_76
     */
    public WebSocketClientManager(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    public WebSocketClientManager() {
        super(null, null);
    }

    @Override
    public synchronized void onOpen(ServerHandshake handshakedata) {
        // With no callback registered, nothing is sent; RegisterCallback sends it later.
        opened = true;
        String content = "";
        if(callbackInterface!=null)
        {
            content = callbackInterface.DoActionContent();
            System.out.println(content);
            send(content);
        }
    }

    @Override
    public void onMessage(String message) {
        System.out.println(message);
        if(callbackInterface!=null)
        {
            callbackInterface.DoActionCallback(message);
        }
    }
    @Override
    public synchronized void onClose(int code, String reason, boolean remote) {
        opened = false;
        if (error == null) {
            error = new IllegalStateException("Connection closed: " + code + " " + reason);
        }
    }

    @Override
    public synchronized void onError(Exception ex) {
        // With no registered callback yet, the error is kept for RegisterCallback.
        error = ex;
        if(callbackInterface!=null)
        {
            callbackInterface.OnError(ex);
        }
    }

}
