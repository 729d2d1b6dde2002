package com.ZalneRix.AmengNew.Wakeup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One parsed wp.* event: its error code (0 = success) and, for wp.data, the wake word from params' word field.
 */
public class WakeUpResult {
    private int errorCode;
    private String word;

    public static WakeUpResult parseJson(String name, String params) {
        WakeUpResult result = new WakeUpResult();
        try {
            JSONObject json = new JSONObject(params);
            result.errorCode = json.optInt("errorCode");
            if ("wp.data".equals(name) && !result.hasError()) {
                result.word = json.optString("word");
            }
        } catch (JSONException | NullPointerException e) {
            result.errorCode = -1;
        }
        return result;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public String getWord() {
        return word;
    }
}
