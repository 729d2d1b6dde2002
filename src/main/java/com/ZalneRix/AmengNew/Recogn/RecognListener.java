/*
 * Sends the engine's recognition results to the Unity object AwakeMgr. For "asr.partial" events,
 * params containing "partial_result" go to RecognResultTem, and params containing only
 * "final_result" go to RecognResult. "asr.exit" reports status "2" and updates the UI label.
 */
package com.ZalneRix.AmengNew.Recogn;

import android.util.Log;

import com.ZalneRix.AmengNew.CientBaiDuVoiceMainActivity;
import com.ZalneRix.AmengNew.Util.LogPrint;
import com.baidu.speech.EventListener;
import com.unity3d.player.UnityPlayer;

public class RecognListener implements EventListener {
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.partial") ) {

            if(params == null)
            {
                return;
            }

            if(params.isEmpty())
            {
                return;
            }

            // The raw JSON text is matched as a substring, not parsed; text containing both quoted
            // keys is handled as partial.
            if(!params.contains("\"partial_result\""))
            {
                if(params.contains("\"final_result\""))
                {
                    LogPrint.Log("语音识别最终结果"+params);
                    UnityPlayer.UnitySendMessage("AwakeMgr","RecognResult",params);
                }

                return;
            }
            Log.d("RecognListener",params);
            UnityPlayer.UnitySendMessage("AwakeMgr","RecognResultTem",params);

        }
        else if(name.equals("asr.end"))
        {
            Log.d("RecognListener","end语音自动结束了");
        }
        else if(name.equals("asr.exit"))
        {
            Log.d("RecognListener","exit语音自动结束了并且自动结束");
            UnityPlayer.UnitySendMessage("AwakeMgr","GetAsrStatus","2");
            CientBaiDuVoiceMainActivity.getInstance().setUiTextView("exit识别引擎自动结束");
        }
        else
        {
            // Every other event name is ignored.
            if(params == null)
            {
                return;
            }
            else {
                if (params.isEmpty()) {

                }
            }
        }

    }
}
