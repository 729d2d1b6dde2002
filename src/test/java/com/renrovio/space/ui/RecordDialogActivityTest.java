/*
 * Starts RecordDialogActivity twice, once for each button, because each click finishes its
 * instance. The cancel path must leave RESULT_CANCELED and the send path RESULT_OK.
 */
package com.renrovio.space.ui;

import android.app.Activity;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record dialog's bound cancel and send views close it, send with RESULT_OK. */
public class RecordDialogActivityTest extends AppTest {

    @Test
    public void cancelAndSendCloseTheDialog() {
        RecordDialogActivity cancelled = start(RecordDialogActivity.class);
        click(cancelled, R.id.ll_cancel);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // A second instance is needed because the first one is already finishing after the cancel
        // click.
        RecordDialogActivity sent = start(RecordDialogActivity.class);
        click(sent, R.id.ll_send);
        assertTrue(sent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sent).getResultCode());
    }
}
