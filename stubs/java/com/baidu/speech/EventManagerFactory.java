/* Stand-in for the Baidu speech SDK: creates the "asr" (recognition) and "wp" (wake-up) engines. */
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        if (!"asr".equals(name) && !"wp".equals(name)) {
            throw new IllegalArgumentException("unknown engine " + name);
        }
        return new MicEventManager(context, name);
    }
}
