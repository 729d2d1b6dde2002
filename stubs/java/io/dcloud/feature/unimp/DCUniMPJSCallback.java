// Stand-in for the uni-app mini-program SDK: the reply channel of an event sent by a mini program; no
// mini program runs to read the replies, so they are dropped.
package io.dcloud.feature.unimp;

public class DCUniMPJSCallback {
    public void invoke(Object data) {
    }
}
