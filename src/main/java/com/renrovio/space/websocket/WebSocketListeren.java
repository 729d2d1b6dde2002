/*
 * Receives connect, close and incoming-text events forwarded by JWebSocketClient.
 */
package com.renrovio.space.websocket;

public interface WebSocketListeren {
    void onConnect();
    void onClose();
    void onMessageReceive(String message);
}
