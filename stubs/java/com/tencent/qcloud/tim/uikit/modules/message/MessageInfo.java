// Stand-in for TUIKit: one chat message (type, content, sender side, time).
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;

    private int msgType;
    private Object extra;
    private boolean self = true;
    private long msgTime = System.currentTimeMillis() / 1000;

    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public long getMsgTime() { return msgTime; }
}
