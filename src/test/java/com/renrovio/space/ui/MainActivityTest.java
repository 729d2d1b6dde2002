/*
 * Opens the main screen through the splash for a saved login and checks the tabs by role: a bound
 * teacher gets home, contest, psychology and mine tabs with the fragments asserted, and Unity
 * opens with the token; a visitor student gets the diary tab and is led from the settings icon to
 * the bind screen with username and password fields. shown reads the fragment the pager's adapter
 * reports as current.
 */
package com.renrovio.space.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.adapter.MainFragmentAdapter;
import com.renrovio.space.ui.fragment.DiaryFragment;
import com.renrovio.space.ui.fragment.FourthFragment;
import com.renrovio.space.ui.fragment.MineFragment;
import com.renrovio.space.ui.fragment.ThirdFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A saved login opens the main screen with its four tabs by role; visitors are led to bind; Unity opens with the token. */
public class MainActivityTest extends AppTest {

    private static MainActivity fromSplash() {
        SplashActivity splash = start(SplashActivity.class);
        // confirm accepts the splash's prompt before the hand-off to the main screen is followed.
        confirm();
        return follow(splash, MainActivity.class);
    }

    private static Object shown(MainActivity main) {
        return ((MainFragmentAdapter) ((ViewPager) main.findViewById(R.id.main_vp)).getAdapter()).getCurFragment();
    }

    @Test
    public void teacherGetsHomeContestPsyAndMineTabsAndUnityWithTheToken() {
        JSONObject teacher = register("3", "13751010001", "林老师", "1", "11");
        // isBind is set to 1 before login so the saved user counts as bound.
        login(teacher.fluentPut("isBind", 1));
        MainActivity main = fromSplash();
        assertEquals("首页", text(main, R.id.tab0_tv));
        assertTrue(shown(main) instanceof ThirdFragment);
        tab(main, 1);
        assertTrue(shown(main) instanceof FourthFragment);
        tab(main, 2);
        // Tab 2 shows ThirdFragment too, like the home tab.
        assertTrue(shown(main) instanceof ThirdFragment);
        tab(main, 3);
        assertTrue(shown(main) instanceof MineFragment);

        main.jumpToUnity();
        assertUnity(main, teacher.getString("token"));
    }

    @Test
    public void visitorStudentGetsTheDiaryTabAndIsLedToBind() {
        // A visitor is created through the API and its data object is logged in directly.
        login(api("api.php/Index/registerVisitor", "role", "2").getJSONObject("data"));
        MainActivity main = fromSplash();
        assertEquals("日记", text(main, R.id.tab0_tv));
        assertTrue(shown(main) instanceof DiaryFragment);
        // For a visitor the settings icon on the fourth tab opens a dialog whose confirm button
        // leads to binding.
        tab(main, 3).findViewById(R.id.setting_iv).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        UserBindActivity bind = follow(main, UserBindActivity.class);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.username_layout).getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.password_layout).getVisibility());
    }
}
