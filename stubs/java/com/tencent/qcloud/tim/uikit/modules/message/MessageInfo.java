// Stand-in for TUIKit: one chat message (type and content).
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;

    private int msgType;
    private Object extra;

    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
}
