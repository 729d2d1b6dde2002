package com.renrovio.space.ui;

import android.app.Activity;

import com.renrovio.space.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** C: ExitAplication finishes every activity it was given, then ends the process (stopped here before it does). */
public class ExitAplicationTest extends AppTest {

    @Test
    public void exitFinishesItsActivitiesThenExits() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ExitAplication.getInstance().addActivity(first);
        ExitAplication.getInstance().addActivity(second);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ExitAplication.getInstance().exit();
            fail("did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
