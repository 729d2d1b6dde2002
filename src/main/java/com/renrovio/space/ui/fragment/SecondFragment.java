/*
 * Contacts tab that reuses HomePresenter and the home layout; its only work is setting the left
 * title in init, and its loading, error and visibility callbacks add nothing beyond the base
 * class.
 */
package com.renrovio.space.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.presenter.HomePresenter;
import com.renrovio.space.view.HomeIView;
import com.velnelio.library_common.basemvp.BaseMvpFragment;

public class SecondFragment extends BaseMvpFragment<HomeIView, HomePresenter> implements HomeIView {

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    public void init(View view) {
        // The title is set once each time the view is created.
        TextView titleTv = view.findViewById(R.id.left_title_tv);
        titleTv.setText("通讯录");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.homefragment_view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isAdded();
    }
}
