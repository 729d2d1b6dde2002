// Stand-in for IdealRecorder: the app only initialises it with its context, and records nothing.
package tech.oom.idealrecorder;

import android.content.Context;

public class IdealRecorder {
    public static void init(Context context) {
    }
}
