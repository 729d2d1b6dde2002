/*
 * Drives the diary tab as a two-step load. First the presenter fetches the list of years;
 * loadSpinnerSuccess then fills the spinner, picks a year and asks for that year's entries, which
 * loadInfoSuccess puts into the adapter. The field year remembers which year's entries are shown,
 * and both the spinner listener and the year refresh compare against it. As a result, a year is
 * loaded once per change rather than again each time the spinner reports a selection. The year
 * list is refreshed whenever the tab becomes visible, or the fragment resumes while visible.
 */
package com.renrovio.space.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.DiaryAdapter;
import com.renrovio.space.model.response.DiaryInfoResBean;
import com.renrovio.space.presenter.DiaryPresenter;
import com.renrovio.space.ui.DiaryDetailActivity;
import com.renrovio.space.view.DiaryView;
import com.velnelio.library_common.basemvp.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Diary tab (students): the years from the server in a spinner, the entries of the chosen year
 * below, and a button for a new entry.
 */
public class DiaryFragment extends BaseMvpFragment<DiaryView, DiaryPresenter> implements DiaryView, View.OnClickListener {

    private Spinner yearSp;
    private DiaryAdapter mAdapter;
    /**
     * Years in spinner order, so spinner position p maps to years.get(p).
     */
    private List<Integer> years = new ArrayList<>();
    /**
     * The year whose entries are shown, as a string. It is null before the first load and whenever
     * the server lists no years.
     */
    private String year;

    @Override
    public DiaryPresenter initPresenter() {
        return new DiaryPresenter();
    }

    @Override
    public void init(View view) {
        yearSp = view.findViewById(R.id.year_sp);
        view.findViewById(R.id.add_tv).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new DiaryAdapter(activity);
        recyclerView.setAdapter(mAdapter);
        yearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // This fires on user picks and also after setAdapter and setSelection. The
                // equality check skips a reload when the value already matches year, which
                // loadSpinnerSuccess sets beforehand.
                String selected = String.valueOf(years.get(position));
                if (!selected.equals(year)) {
                    year = selected;
                    presenter.loadData(year);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips calls that arrive while the fragment is not attached to an activity.
        if (isAdded() && isVisibleToUser) {
            presenter.loadSpinner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs when returning from DiaryDetailActivity, so the list shows the change.
        if (getUserVisibleHint()) {
            presenter.loadSpinner();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_tv) {
            goTo(DiaryDetailActivity.class);
        }
    }

    @Override
    public void loadSpinnerSuccess(ArrayList<Integer> yearList) {
        // A null list is treated as empty, so the spinner adapter and the index lookup below
        // always get a list.
        years = yearList == null ? new ArrayList<Integer>() : yearList;
        yearSp.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, years));
        // With no years, both year and the entries are cleared, so a later non-empty list starts
        // again at index 0.
        if (years.isEmpty()) {
            year = null;
            mAdapter.setDatas(new ArrayList<DiaryInfoResBean.DiaryrItem>());
            return;
        }
        // Keeps the chosen year when the server still lists it.
        int index = year == null ? -1 : years.indexOf(Integer.valueOf(year));
        // For example, if year was the second entry and the new list still holds it, index is 1
        // and that year stays chosen. If the server dropped it, indexOf gives -1 and the first
        // year is used instead. Integer.valueOf cannot fail here because year only ever holds
        // String.valueOf of a list entry.
        if (index < 0) {
            index = 0;
        }
        // year is set before setSelection, so the listener callback that setSelection triggers
        // finds the same value and does not load again. The loadData call below is the single
        // load.
        year = String.valueOf(years.get(index));
        yearSp.setSelection(index);
        presenter.loadData(year);
    }

    @Override
    public void loadInfoSuccess(List<DiaryInfoResBean.DiaryrItem> data) {
        // A null result clears the list instead of leaving the previous year's entries on screen.
        mAdapter.setDatas(data == null ? new ArrayList<DiaryInfoResBean.DiaryrItem>() : data);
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
        return R.layout.fragment_diary;
    }
}
