/*
 * Calls Unity's asset-pack bridge on fake packs created in the app's assetpacks_store folder. It
 * checks that query, observe, cancel, remove and the mobile data prompt report through their
 * callbacks. Updates are gathered as strings in got, and waitFor alternates looper idling and real
 * sleeps until an expected string appears. The order matters: voices is installed before it is
 * observed again and removed, and scenes is only cancelled.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unity's asset-pack calls; answers come through the callbacks on the caller's looper. */
@RunWith(RobolectricTestRunner.class)
public class AssetPackWrapperTest {
    /**
     * Every callback appends to this list, so asserts can check both content and order.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * Each update has to arrive on the main looper and is recorded as "name status done/total
     * error", for example "voices 4 40000/40000 0".
     */
    private IAssetPackManagerDownloadStatusCallback updates() {
        return (name, status, total, done, percent, error) -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            got.add(name + " " + status + " " + done + "/" + total + " " + error);
        };
    }

    /**
     * Up to 200 rounds of 50 ms fake main-looper time plus 20 ms real sleep give background
     * copying time to run. Then the test asserts, printing everything received.
     */
    private void waitFor(String update) throws InterruptedException {
        for (int i = 0; i < 200 && !got.contains(update); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(got.toString(), got.contains(update));
    }

    /**
     * Creates a pack folder holding data.bin set to the given length, so a pack can be large
     * without writing its content.
     */
    private static void pack(File store, String name, long size) throws Exception {
        new File(store, name).mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(store, name + "/data.bin"), "rw")) { f.setLength(size); }
    }

    @Test
    public void packsAreFetchedCancelledRemovedAndReported() throws Exception {
        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        File store = new File(unity.getFilesDir(), "assetpacks_store");
        pack(store, "voices", 40000);
        // 32 << 20 is 33,554,432 bytes, large enough that the scenes fetch is still under way when
        // it is cancelled.
        pack(store, "scenes", 32 << 20);
        AssetPackBridge packs = AssetPackWrapper.getInstance(unity);

        packs.queryPackStates(new String[]{"voices", "missing"}, (total, names, states, errors) ->
                got.add("query " + total + " " + Arrays.toString(names) + Arrays.toString(states) + Arrays.toString(errors)));
        packs.observePackStates(new String[]{"voices", "missing"}, updates());
        waitFor("voices 4 40000/40000 0");
        // The query answer comes first: total 0, with only the missing pack listed, state 0 and
        // error -2.
        assertEquals("query 0 [missing][0][-2]", got.get(0));
        // The missing pack is reported with error -2. Voices goes through status 1, then status 2
        // at 16384 of 40000 bytes, before status 4, and its installed copy keeps the full size.
        assertTrue(got.toString(), got.containsAll(Arrays.asList("missing 0 0/0 -2", "voices 1 0/40000 0", "voices 2 16384/40000 0")));
        File installed = new File(packs.getPackPath("voices"), "data.bin");
        assertEquals(40000, installed.length());

        got.clear();
        packs.observePackStates(new String[]{"voices"}, updates());
        waitFor("voices 4 40000/40000 0");
        // Observing a pack that is already installed reports status 4 once and nothing else.
        assertEquals(1, got.size());

        packs.observePackStates(new String[]{"scenes"}, (name, status, total, done, percent, error) -> {
            // The cancel is issued from inside the first status-1 update, and the test then waits
            // for status 6.
            if (status == 1) packs.cancelPacks(new String[]{name});
            got.add(name + " " + status);
        });
        waitFor("scenes 6");
        packs.removePack("voices");
        // A removed pack has an empty path and its installed file is deleted.
        assertEquals("", packs.getPackPath("voices"));
        assertTrue(!installed.exists());

        packs.showCellularDataConfirmation(unity, ok -> got.add("mobile data " + ok));
        // Idling the main looper lets the confirmation dialog appear before its negative button is
        // clicked, which must answer false.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("mobile data false");
    }
}
