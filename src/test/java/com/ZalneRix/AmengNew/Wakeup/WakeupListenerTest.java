/*
 * Feeds wake-up events to WakeupListener and reads what it forwarded from the static
 * UnityPlayer.messages list, so only an error-free wp.data may appear there.
 */
package com.ZalneRix.AmengNew.Wakeup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Only a wp.data whose params parse without error reaches Unity, as "wp.data&" + params. */
public class WakeupListenerTest {

    @Test
    public void onlyErrorFreeWakeUpsReachUnity() {
        // The list is static, so it is cleared first to keep messages from earlier tests out of
        // the count.
        UnityPlayer.messages.clear();
        WakeupListener listener = new WakeupListener();
        String ok = "{\"errorCode\":0,\"errorDesc\":\"wakup success\",\"word\":\"小萌小萌\"}";
        // A non-zero errorCode, a body that isn't JSON and another event name must each forward
        // nothing.
        listener.onEvent("wp.data", "{\"errorCode\":11,\"errorDesc\":\"kws file\"}", null, 0, 0);
        listener.onEvent("wp.data", "not json", null, 0, 0);
        listener.onEvent("wp.error", "{\"errorCode\":0}", null, 0, 0);
        assertTrue(UnityPlayer.messages.isEmpty());

        listener.onEvent("wp.data", ok, null, 0, 0);
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("wp.data&" + ok, UnityPlayer.messages.get(0)[2]);
        assertEquals("小萌小萌", WakeUpResult.parseJson("wp.data", ok).getWord());
    }
}
