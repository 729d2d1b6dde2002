/*
 * Shows psychology news entries as grid cells, each with a title and an image, inside a vlayout
 * DelegateAdapter. Cells come from psyDatas, which setPsyDatas sets. A click reads the NewsItem
 * stored in the cell's tag and opens PsyInfoActivity, with extras chosen by the item's id. The
 * adapter also keeps a list of H5ListBean and a helper that opens such an entry in
 * WebViewActivity.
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
import com.renrovio.space.model.H5ListBean;
import com.renrovio.space.ui.PsyInfoActivity;
import com.velnelio.library_common.WebViewActivity;
import com.velnelio.library_common.utils.SharePreferensUtil;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;

import java.util.List;

public class ThirdGridAdapter extends DelegateAdapter.Adapter<BaseViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutHelper mLayoutHelper;//表示一个Adapter里面的item应该如何对单个ViewType的item如何布局
    private List<H5ListBean> datas;
    /**
     * Null until setPsyDatas runs; getItemCount treats null as zero cells.
     */
    private List<NewsItem> psyDatas;

    public ThirdGridAdapter(Context mContext, LayoutHelper mLayoutHelper) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
    }

    public void setDatas(List<H5ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void setPsyDatas(List<NewsItem> datas) {
        this.psyDatas = datas;
        notifyDataSetChanged();
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建相应的ViewHolder及对应的Item布局
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.thirdfragment_itemview, parent, false),mContext);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewsItem  item = psyDatas.get(position);
        holder.setText(R.id.text, item.getTitle());
        // An item without an image URL gets a default icon URL written into the item itself, so
        // later binds of the same item already see it set.
        if(item.getImgUrl()==null){
            item.setImgUrl("http://static.example/Public/Api/image/icon_common.jpg");
        }
        holder.imageDisplay(R.id.image,item.getImgUrl());
        // The item is stored in the cell's tag so that the shared click listener can find it.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {

        if (psyDatas == null) {
            return 0;
        }
        return psyDatas.size();
    }

    @Override
    public void onClick(View v) {
        NewsItem obj = (NewsItem) v.getTag();
        jump2Detail(obj);
    }
    private void jump2Detail(NewsItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getTitle());
        // Id 1 opens the list as type 1 with the title. Id 2 also stores menuId 1 under "psyinfo"
        // and sends pId 0 with type 2. Any other id sends the title alone.
        if(item.getId()==1){
            bundle.putInt("type", 1);
        }
        if (item.getId() == 2) {
            SharePreferensUtil.putInt("menuId", 1, "psyinfo");
            bundle.putInt("pId", 0);
            bundle.putInt("type", 2);
        }
        Intent intent = new Intent(mContext, PsyInfoActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    private void jupmWeb(H5ListBean  item) {
        // Only type 1 entries open. "&app=2" is appended straight to the URL, so page?id=3 becomes
        // page?id=3&app=2, and the entry's title and appTitle go along as extras.
        if (item.getType()==1){
            Bundle bundle = new Bundle();
            String url = item.getUrl();
            StringBuffer bf = new StringBuffer();
            bf.append(url).append("&app=2");
            bundle.putString("title", item.getTitle());
            bundle.putString("url", bf.toString());
            bundle.putInt("appTitle", item.getAppTitle());
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }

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
}
