/*
 * Runs a chat text through a server-side filter before it is sent. The constructor stores the
 * message handler and the raw text. filterMsg posts the text with the stored token to the filter
 * endpoint. On success it hands the returned words, not the original text, to the handler as a
 * text message, then shows any returned tips as a short toast.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import com.velnelio.library_common.comfig.KeyContacts;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.service.IMApiService;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

class TextMessageHelper {

    InputLayout.MessageHandler mMessageHandler;
    String messageText;

    public TextMessageHelper(InputLayout.MessageHandler messageHandler, String messageText) {
        mMessageHandler = messageHandler;
        this.messageText = messageText;
    }

    public void filterMsg() {
        Observable<ResponseBody> filter = RetrofitManager.getInstance()
                .getService(IMApiService.class)
                .filter(KeyContacts.token, messageText);
        SubscribeUtils.subscribe(filter, FilterResBean.class, new NetListeren<FilterResBean>() {
            @Override
            public void onSuccess(FilterResBean filterResBean) {
                // When data is null, neither a message nor a toast follows, so the typed text is
                // not sent by this path.
                if (filterResBean.getData() != null) {
                    FilterResBean.DataBean data = filterResBean.getData();
                    mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(data.getWords()));
                    if (filterResBean.getData().getTips() != null) {
                        ToastUtil.toastShortMessage(filterResBean.getData().getTips());
                    }
                }
            }
        });
    }
}
