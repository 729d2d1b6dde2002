/*
 * Feeds an ExpandableListView from two parallel lists. gData holds one Group per header, and iData
 * holds that header's child texts at the same index. Counts and items are read straight from these
 * lists. Header rows and child rows are plain TextViews built or reused by one helper, which gives
 * them different text sizes.
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velnelio.library_common.utils.CommUtil;
import com.tencent.qcloud.tim.demo.utils.Group;

import java.util.ArrayList;

/**
 * Student psy info: one group per student (its name), children are the info texts.
 */
public class PysInfoAdapter extends BaseExpandableListAdapter {
    private ArrayList<Group> gData;
    /**
     * Must match gData in size and order. getChildrenCount indexes it by group position, so a
     * shorter list throws IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<StringBuilder>> iData;
    private Context mContext;

    public PysInfoAdapter(ArrayList<Group> gData, ArrayList<ArrayList<StringBuilder>> iData, Context mContext) {
        this.gData = gData;
        this.iData = iData;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return iData.get(groupPosition).size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public StringBuilder getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions and change whenever the lists change, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = textView(convertView, 16);
        tv.setText(getGroup(groupPosition).getgName());
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = textView(convertView, 14);
        tv.setText(getChild(groupPosition, childPosition));
        return tv;
    }

    private TextView textView(View convertView, int size) {
        // convertView is reused only when it is already a TextView; a recycled view of any other
        // type is replaced.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // The one-argument setTextSize takes sp units, so headers are 16 sp and children 14 sp.
        // Size and padding are set again on each reuse.
        tv.setTextSize(size);
        int pad = CommUtil.dp2px(10);
        // Left padding is three times the other sides, e.g. 30 dp on the left against 10 dp
        // elsewhere, which indents both kinds of row.
        tv.setPadding(pad * 3, pad, pad, pad);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
