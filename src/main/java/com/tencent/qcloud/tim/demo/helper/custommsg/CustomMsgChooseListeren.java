/*
 * Callback the adapters use to pass the chosen message's content to whoever handles the choice.
 */
package com.tencent.qcloud.tim.demo.helper.custommsg;

public interface CustomMsgChooseListeren {
    void messageChoose(String content);
}
