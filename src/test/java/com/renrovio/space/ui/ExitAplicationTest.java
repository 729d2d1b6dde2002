/*
 * Hands two bare activities to the ExitAplication singleton and calls exit through exitOf, which
 * turns the System.exit call into the string "exit 0".
 */
package com.renrovio.space.ui;

import android.app.Activity;

import com.renrovio.space.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ExitAplication finishes every activity it was given, then ends the process (stopped here before it does). */
public class ExitAplicationTest extends AppTest {

    @Test
    public void exitFinishesItsActivitiesThenExits() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ExitAplication.getInstance().addActivity(first);
        ExitAplication.getInstance().addActivity(second);
        assertEquals("exit 0", exitOf(ExitAplication.getInstance()::exit));
        // exit never returns normally, so both activities being finishing shows they were finished
        // before the exit call.
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
