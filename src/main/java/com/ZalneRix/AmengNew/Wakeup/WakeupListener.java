/*
 * Receives Baidu wake-up engine events. For each successful wake-up (wp.data) whose params parse
 * without error, it forwards the event name and the raw JSON params to Unity's
 * AwakeMgr.WakeupResult, joined by an ampersand, as in "wp.data&{...}". Error, exit and audio
 * events are accepted but trigger nothing.
 */
package com.ZalneRix.AmengNew.Wakeup;

import com.baidu.speech.EventListener;
import com.unity3d.player.UnityPlayer;

public class WakeupListener implements EventListener {


    /**
     * 事件回调接口，注册给EventManager，即可接受数据。
     *
     * @param name   事件名
     * @param params json格式的参数内容
     * @param data   二进制数据
     * @param offset 二进制数据的offset
     * @param length 二进制数据的length
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if ("wp.data".equals(name)) { // 每次唤醒成功, 将会回调name=wp.data的时间，被激活的唤醒词在params的word字段
            WakeUpResult result = WakeUpResult.parseJson(name, params);
            if (!result.hasError()) {
                String keyword = result.getWord();
                // Unity receives the unparsed params string, so the receiver must pull the wake
                // word out of the JSON itself.
                UnityPlayer.UnitySendMessage("AwakeMgr", "WakeupResult", name+"&"+params);
            }
        } else if ("wp.error".equals(name)) { // 唤醒出错
            WakeUpResult result = WakeUpResult.parseJson(name, params);
            if (!result.hasError()) {
            }
        } else if ("wp.exit".equals(name)) { // 唤醒已经停止
        } else if ("wp.audio".equals(name)) { // 音频数据事件
        }

    }
}
