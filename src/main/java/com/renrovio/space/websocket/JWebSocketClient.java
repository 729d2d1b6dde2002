/*
 * WebSocket client that forwards open, text-message and close events to a WebSocketListeren and
 * lets its owner detach that listener. Callers build it with a URI and a listener, connect through
 * the library, send strings with sendMessage and finish with release. After release clears the
 * listener, later events are dropped, and an open that completes afterwards is closed at once.
 */
package com.renrovio.space.websocket;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    WebSocketListeren listeren;


    /**
     * Server address read from the space.faceServer system property, falling back to the built-in
     * ws URL when the property is unset.
     */
    public static final String websocketUrl = System.getProperty("space.faceServer", "ws://faceserver.example:8082");
    private String user;
    private String timestamp;


    public JWebSocketClient(URI serverUri, WebSocketListeren listeren) {
        super(serverUri, new Draft_6455());
        this.listeren = listeren;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d("JWebSocketClient", "onOpen()");
        if (listeren!=null)
            listeren.onConnect();
        else
            close(); // released while it was still connecting
    }

    @Override
    public void onMessage(String message) {    //收的是字符串
        Log.d("JWebSocketClient", "onMessage()");
        if (listeren!=null)
            listeren.onMessageReceive(message);

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("JWebSocketClient", "onClose()");
        if (listeren!=null)
            listeren.onClose();
    }

    @Override
    public void onError(Exception ex) {
        Log.d("JWebSocketClient", "onError() = " + ex.getMessage());
    }


    //    send  message
    public void sendMessage(String param) {

        // param must be non-null, because its length is read before sending.
        Log.d("websocket", "parame length = " + param.length());
        send(param);
    }
    /**
     * Clears the listener before closing, so the onClose that closing triggers reaches nobody.
     */
    public void release() {
        listeren = null;
        if (isOpen()){
            close();
        }

    }



}
