// Stand-in for TUIKit: the chat input bar (text box and send button); typed text goes through the project's TextMessageHelper.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class InputLayout extends LinearLayout {
    private EditText mTextInput;
    private MessageHandler mMessageHandler;

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTextInput = new EditText(context);
        mTextInput.setHint("请输入消息");
        addView(mTextInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setTextInput(String text) {
        mTextInput.setText(text);
        mTextInput.setSelection(mTextInput.getText().length());
    }

    private void sendText() {
        String text = mTextInput.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || mMessageHandler == null) {
            return;
        }
        // TUIKit's own bar hands the handler a message from MessageInfoUtil.buildTextMessage; here
        // TextMessageHelper alone decides what, if anything, reaches the handler.
        new TextMessageHelper(mMessageHandler, text).filterMsg();
        mTextInput.setText("");
    }
}
