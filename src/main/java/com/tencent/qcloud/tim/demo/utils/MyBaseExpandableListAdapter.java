/*
 * Backs an ExpandableListView with two parallel lists: gData holds the group headers, and iData at
 * the same index holds that group's children. Every row is a plain TextView made or reused by row.
 * Groups are bold and get left padding 48 through dp2px; children get 24.
 */
package com.tencent.qcloud.tim.demo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velnelio.library_common.utils.CommUtil;

import java.util.ArrayList;

/**
 * Groups and their children as text rows. It reads the lists it was given, so callers fill them
 * and call notifyDataSetChanged.
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
    private ArrayList<Group> gData;
    private ArrayList<ArrayList<Item>> iData;
    private Context mContext;

    public MyBaseExpandableListAdapter(ArrayList<Group> gData, ArrayList<ArrayList<Item>> iData, Context mContext) {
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
        // A group past the end of iData has no children: 3 groups with 2 child lists give group 2
        // zero children.
        return groupPosition < iData.size() ? iData.get(groupPosition).size() : 0;
    }

    @Override
    public Group getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        // No bounds guard; the list view asks only for children below getChildrenCount.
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

    /**
     * Ids are positions, so they shift whenever the lists change, which is why they are not
     * reported as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, 48);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setText(getGroup(groupPosition).getgName());
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, 24);
        tv.setText(getChild(groupPosition, childPosition).getsName());
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView row(View convertView, int paddingLeft) {
        // A recycled view is reused only when it is a TextView, which every row from this adapter
        // is.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Padding is applied on every call because the left indent differs between group and child
        // rows.
        tv.setPadding(CommUtil.dp2px(paddingLeft), CommUtil.dp2px(10), CommUtil.dp2px(12), CommUtil.dp2px(10));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }
}
