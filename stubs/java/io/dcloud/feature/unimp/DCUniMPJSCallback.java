// Stand-in for the uni-app mini-program SDK: the reply channel of an event sent by a mini program.
package io.dcloud.feature.unimp;

import java.util.ArrayList;
import java.util.List;

public class DCUniMPJSCallback {
    /** The host's replies, in order. */
    public final List<Object> replies = new ArrayList<>();

    public void invoke(Object data) {
        replies.add(data);
    }
}
