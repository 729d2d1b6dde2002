// Stand-in for TUIKit: builds outgoing messages.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String message) {
        return build(MessageInfo.MSG_TYPE_TEXT, message);
    }

    public static MessageInfo buildImageMessage(String url) {
        return build(MessageInfo.MSG_TYPE_IMAGE, url);
    }

    /**
     * Sets only type and extra, while TUIKit's builder also attaches an IM SDK message, the sender
     * and the send time.
     */
    private static MessageInfo build(int type, String content) {
        MessageInfo info = new MessageInfo();
        info.setMsgType(type);
        info.setExtra(content);
        return info;
    }
}
