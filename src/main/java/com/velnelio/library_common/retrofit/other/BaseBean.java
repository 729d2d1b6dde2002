/*
 * Plain holder for the code and msg fields that every server reply carries; fastjson fills
 * subclasses through these setters.
 */
package com.velnelio.library_common.retrofit.other;

/**
 * describe：接口返回基类 {code, msg}; subclasses add their data field
 */

public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
