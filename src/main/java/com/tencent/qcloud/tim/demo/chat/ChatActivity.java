/*
 * Opens a one-to-one chat for the partner id in the intent and closes with a toast if that id is
 * missing. The id is stored in Constants.CUR_CHAT_ID, shown as the title, and passed to the app's
 * public interface when a message is long-pressed. The quick-reply button hands the input layout
 * to CustomMsgDialog, and the emoticon button sends the picked url as an image message. Role "3"
 * also gets the CustomVIew question panel. The Tim guide is requested last, after the layout is
 * wired.
 */
package com.tencent.qcloud.tim.demo.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.helper.CustomVIew;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomImgDialog;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgDialog;
import com.tencent.qcloud.tim.demo.utils.Constants;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.velnelio.library_common.BaseApplication;
import com.velnelio.library_common.comfig.KeyContacts;

/**
 * Chat with one partner, opened with the partner's IM id in extra CHAT_ID, which is also the
 * title. Offers quick replies, emoticons and, for teachers, the question panel; a long press
 * on a message reports it.
 */
public class ChatActivity extends Activity {
    public static final String CHAT_ID = "chatId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String chatId = getIntent().getStringExtra(CHAT_ID);
        // An empty or absent extra ends the activity before any layout is set, so nothing below
        // runs.
        if (TextUtils.isEmpty(chatId)) {
            ToastUtil.toastShortMessage("未获取到聊天对象");
            finish();
            return;
        }
        Constants.CUR_CHAT_ID = chatId;
        setContentView(R.layout.chat_activity);
        ((TextView) findViewById(R.id.chat_title)).setText(chatId);
        ChatLayout chatLayout = findViewById(R.id.chat_layout);
        chatLayout.setOnMessageLongClickListener(msg -> BaseApplication.getPublicInterface()
                .showJubakInfo(msg.getMsgType(), chatId, msg.getExtra()));
        findViewById(R.id.chat_quick_reply).setOnClickListener(v ->
                new CustomMsgDialog(this, chatLayout.getInputLayout()).showDialog());
        findViewById(R.id.chat_emoticon).setOnClickListener(v -> {
            CustomImgDialog dialog = new CustomImgDialog(this);
            dialog.setListeren(url -> {
                // A null url sends nothing, but the dialog is still dismissed.
                if (url != null) {
                    chatLayout.sendMessage(MessageInfoUtil.buildImageMessage(url), false);
                }
                dialog.dismiss();
            });
            dialog.showDialog();
        });
        View question = findViewById(R.id.chat_question);
        // Only this role has the button made visible here; for other roles it keeps the visibility
        // set by the layout.
        if ("3".equals(KeyContacts.role)) {
            question.setVisibility(View.VISIBLE);
            question.setOnClickListener(v -> new CustomVIew(this, chatLayout, chatLayout.getInputLayout()).show());
        }
        BaseApplication.getPublicInterface().showGuide4Tim(this);
    }

    public Context getContext() {
        return this;
    }
}
