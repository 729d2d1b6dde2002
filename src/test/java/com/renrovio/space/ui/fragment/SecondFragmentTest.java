/*
 * Checks that SecondFragment sets its left title to the contacts label as soon as its view is
 * created.
 */
package com.renrovio.space.ui.fragment;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** SecondFragment shows its title when created. */
public class SecondFragmentTest extends AppTest {

    @Test
    public void showsItsTitle() {
        // A bare FragmentActivity host is enough here, and commitNow makes the fragment's view
        // exist before the assertion reads it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SecondFragment second = new SecondFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commitNow();
        assertEquals("通讯录", ((TextView) second.getView().findViewById(R.id.left_title_tv)).getText().toString());
    }
}
