/*
 * Exception that carries an integer code and a message shown to the user, chosen from that code.
 * Both constructors store the code and pass it, with any caller text, to getErrorMessgae. The
 * superclass message keeps the raw "code text" form, while message() returns the chosen one.
 */
package com.velnelio.library_common.retrofit.other;

import android.text.TextUtils;

/**
 * describe：异常
 */

public class NetException extends Exception {
    private String message;
    private int code;

    public NetException(int code) {
        super(code + " ");
        this.code = code;
        // With no caller text, a listed code still gets its fixed message, and any other code
        // falls back to the default busy message.
        this.message = getErrorMessgae(code, "");
    }

    public NetException(int code, String message) {
        super(code + " " + message);
        this.message = getErrorMessgae(code, message);
        this.code = code;
    }

    public String message() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * A code listed in the switch replaces msg outright and ignores the caller's text, and 404,
     * 400 and 500 share one message. For any other code the caller's text is kept, so 401 with
     * "bad token" returns "bad token". Only empty or null text becomes the default message.
     */
    private String getErrorMessgae(int errorCode, String msg) {
        switch (errorCode) {
            case 404:
            case 400:
            case 500:
                msg = "呜呜呜，服务器挤爆了，请您稍后再试";
                break;
            case 5000:
                msg = "服务器繁忙,请您稍后再试";
                break;
            case 5001:
                msg = "连接失败，请检查您的网络连接";
                break;
            case 5002:
                msg = "连接超时,请您稍后再试";
                break;
            case 5003:
                msg = "网络不稳定,请您稍后再试";
                break;
            case 5050:
                msg = "访问人数太多了,请您稍后再试";
                break;
            case 5051:
                msg = "网络不流畅,试试刷新吧";
                break;
            case 5052:
                msg = "登录状态过期,请重新登录";
                break;
            case 5053:
                msg = "账户信息有误，请重新登录";
                break;
            default:
                if (TextUtils.isEmpty(msg)) {
                    msg = "服务器繁忙,请您稍后再试";
                }
        }
        return msg;
    }
}
