/*
 * Lists psychology news items as vlayout rows, each showing a title, content text and an image;
 * only the first row also shows a top header block. Row count and binding come from psyDatas,
 * which setPsyDatas replaces, while setDatas and getDatas keep a separate course list. Tapping a
 * row's study button reads the NewsItem stored in the button's tag and opens
 * PsyInfoDetailActivity. The activity receives either a one-element CustomMsgResBean list (type 1)
 * or the NewsItem itself (type 2).
 */
package com.renrovio.space.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.renrovio.space.R;
import com.renrovio.space.model.response.ThirdCourseResBean;
import com.renrovio.space.ui.PsyInfoDetailActivity;
import com.velnelio.library_common.utils.GlideUtils;
import com.velnelio.library_common.utils.SharePreferensUtil;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThirdCourseAdapter extends DelegateAdapter.Adapter<BaseViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutHelper mLayoutHelper;//表示一个Adapter里面的item应该如何对单个ViewType的item如何布局
    /**
     * Starts as an empty list, and setDatas replaces it only with a non-empty one, so getDatas
     * never returns null.
     */
    private List<ThirdCourseResBean.DataBean.ListBean> datas = new ArrayList<>();
    private List<NewsItem>  psyDatas  = new ArrayList<>();

    public ThirdCourseAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }

    public List<ThirdCourseResBean.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ThirdCourseResBean.DataBean.ListBean> datas) {
        // An empty list is ignored, so the earlier course data and the current display stay as
        // they are.
        if(datas.isEmpty()){
            return;
        }
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void setPsyDatas(List<NewsItem>  datas) {
        // A null list is ignored and the previous rows stay; an empty list clears the rows.
        if(datas==null){
            return;
        }
        this.psyDatas = datas;
        notifyDataSetChanged();
    }
    /**
     * 返回一个布局管理器LayoutHelper
     *
     * @return LayoutHelper
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.third_course_itemview, parent, false),mContext);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewsItem data = psyDatas.get(position);
        // Only the first row shows the top block. The else branch is needed because recycled
        // holders keep the visibility set by earlier binds.
        if (position == 0) {
            holder.getView(R.id.top_layout).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.top_layout).setVisibility(View.GONE);
        }
        holder.setText(R.id.course_name, data.getTitle());
        holder.setText(R.id.course_classify, data.getContent());
        GlideUtils.display(mContext, data.getImgUrl(), holder.getView(R.id.course_image));
        // The item is stored in the button's tag so that the one shared listener, this adapter,
        // can tell which row was tapped.
        holder.getView(R.id.study_course).setTag(data);
        holder.getView(R.id.study_course).setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if(psyDatas==null){
            return 0;
        }
       return psyDatas.size();
    }

    @Override
    public void onClick(View v) {
        NewsItem obj = (NewsItem) v.getTag();
        Bundle bundle = new Bundle();
        // Type 1 items are repackaged as a one-element list of CustomMsgResBean.DataBean, copying
        // the content, the title as group name, and the image URL. The Serializable cast lets the
        // list, declared as a plain List, be passed to putSerializable.
        if (obj.getType() == 1) {
            CustomMsgResBean.DataBean data = new CustomMsgResBean.DataBean();
            List<CustomMsgResBean.DataBean> datas = new ArrayList<>();
            data.setContent(obj.getContent());
            data.setGroupname(obj.getTitle());
            data.setImgUrl(obj.getImgUrl());
            datas.add(data);
            bundle.putSerializable("item", (Serializable) datas);
            bundle.putInt("type", 1);
        } else {
            // Every other type passes the NewsItem itself with type 2, and also writes 4 as
            // "menuId" through SharePreferensUtil under "psyinfo" before the detail screen opens.
            bundle.putSerializable("item", obj);
            bundle.putInt("type", 2);
            SharePreferensUtil.putInt("menuId", 4, "psyinfo");
        }
        Intent intent=new Intent(mContext, PsyInfoDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
