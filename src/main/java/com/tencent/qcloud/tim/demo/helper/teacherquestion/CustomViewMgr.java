package com.tencent.qcloud.tim.demo.helper.teacherquestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the stacked layers of CustomVIew: each new layer covers the one below it.
 */
public class CustomViewMgr {
    private LayoutInflater inflater;

    public CustomViewMgr(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Hides the current top layer (null on the first level) and returns the view viewId taken out
     * of a fresh layoutRes, detached so that it can be added elsewhere.
     */
    public View getNewView(View topLayer, int layoutRes, int viewId) {
        if (topLayer != null) {
            topLayer.setVisibility(View.GONE);
        }
        View view = inflater.inflate(layoutRes, null, false).findViewById(viewId);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Gives the list its adapter and puts it on the page.
     */
    public void refreshRecycleView(RecyclerView recyclerView, NewsItemAdapter adapter, ViewGroup parent) {
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        if (recyclerView.getParent() == null) {
            parent.addView(recyclerView);
        }
    }
}
