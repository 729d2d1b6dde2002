/*
 * Receives parseResponse results: a login message, raw success text, or error text.
 */
package com.renrovio.space.websocket;

public interface ParseResponseListeren {
    void loginSuccess(String message);
    void onSuccess(String message);
    void onError(String message);
}
