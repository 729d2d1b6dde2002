// Stand-in for TUIKit: the chat screen body, a scrolling list of the sent messages above the InputLayout.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends LinearLayout {
    private final LinearLayout mMessageList;
    private final ScrollView mScroll;
    private final InputLayout mInputLayout;
    private OnMessageLongClickListener mLongClickListener;

    public interface OnMessageLongClickListener {
        void onMessageLongClick(MessageInfo msg);
    }

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroll = new ScrollView(context);
        mMessageList = new LinearLayout(context);
        mMessageList.setOrientation(VERTICAL);
        mScroll.addView(mMessageList);
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(context);
        mInputLayout.setMessageHandler(msg -> sendMessage(msg, false));
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Only adds the message as a text row to a local list; nothing is sent, whereas TUIKit's
     * ChatLayout sends it through the IM SDK's chat manager.
     */
    public void sendMessage(MessageInfo msg, boolean retry) {
        TextView item = new TextView(getContext());
        String content = String.valueOf(msg.getExtra());
        item.setText(msg.getMsgType() == MessageInfo.MSG_TYPE_IMAGE ? "[图片] " + content : content);
        item.setOnLongClickListener(v -> {
            if (mLongClickListener != null) mLongClickListener.onMessageLongClick(msg);
            return true;
        });
        mMessageList.addView(item);
        mScroll.post(() -> mScroll.fullScroll(ScrollView.FOCUS_DOWN));
    }
}
