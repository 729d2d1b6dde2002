/*
 * Fragment pager adapter for the main screen's four fixed tabs. The content of tab 0 depends on
 * the user role read when its fragment is created. The adapter records the fragment currently
 * shown so callers can reach it through getCurFragment.
 */
package com.renrovio.space.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.ui.fragment.DiaryFragment;
import com.renrovio.space.ui.fragment.FourthFragment;
import com.renrovio.space.ui.fragment.MineFragment;
import com.renrovio.space.ui.fragment.ThirdFragment;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    Fragment curFragment;

    public Fragment getCurFragment() {
        return curFragment;
    }

    public MainFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        switch (position){
            case 0:
                // Role "2" gets DiaryFragment on the first tab; any other role, null included,
                // gets ThirdFragment. FragmentPagerAdapter calls getItem only when no fragment
                // exists for a position, so a later role change does not replace a tab that is
                // already created.
                if("2".equals(UserInfoInstance.getInstance().getRole()))
                    return new DiaryFragment();
                else
                    return new ThirdFragment();
            case 1:
                return new FourthFragment();
            case 2:
                return new ThirdFragment();
            case 3:
                return new MineFragment();
        }
        // Not reached while getCount returns 4, since the pager only asks for positions 0 to 3.
        return null;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Called by the pager when the primary page settles; the object is the fragment that
        // getItem supplied for that position.
        curFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
