/*
 * Shows an image, a heading and recommended answers for one item passed in the intent, in one of
 * two modes chosen by the "type" extra. Type 1 takes a list of message entries and renders them at
 * once. Type 2 takes a single news item, asks the presenter for its comments, and renders when
 * loadPsyinfoDetailsSuccess arrives. In type 2 the user can also open an overlay to post an
 * opinion on the item; it uploads directly through the IM API service and then reloads the
 * comments. Tapping the image in either mode opens it at full size.
 */
package com.renrovio.space.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.R;
import com.renrovio.space.adapter.PsyInfoDetailAdapter;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.PsyInfoDetailsPresenter;
import com.renrovio.space.view.PsyInfoDetailIView;
import com.renrovio.space.widgth.ShowBigPhotoDialog;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.GlideUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.demo.helper.custommsg.CustomMsgResBean;
import com.tencent.qcloud.tim.demo.helper.teacherquestion.NewsItem;
import com.tencent.qcloud.tim.uikit.service.IMApiService;

import java.util.List;

public class PsyInfoDetailActivity extends BaseMvpActivity<PsyInfoDetailIView, PsyInfoDetailsPresenter> implements PsyInfoDetailIView {

    private SmartRefreshLayout refreshLayout;
    PsyInfoDetailAdapter mAdapter;
    private RecyclerView recyclerView;

    private ImageView imageView;
    private TextView worksNameTv,dateTv,classTv,authorTv;
    private ImageView addOpinionTv;
    private String imageUrl;

    /**
     * Type 1 data; only entry 0 supplies the image and the heading.
     */
    private List<CustomMsgResBean.DataBean> curItem1;

    /**
     * Type 2 item; the opinion overlay and the comment reload read its id and title.
     */
    private NewsItem curItem2;
    private int type;
    @Override
    public void init() {
        type = getIntent().getIntExtra("type",0);
        imageView = findViewById(R.id.image);
        worksNameTv = findViewById(R.id.worksname_tv);
        dateTv = findViewById(R.id.date_tv);
        authorTv = findViewById(R.id.author_tv);
        addOpinionTv = findViewById(R.id.add_opinion_tv);

        Drawable haslikeDrawable = getResources().getDrawable(R.mipmap.ic_haslike);
        Drawable tolikeDrawable = getResources().getDrawable(R.mipmap.ic_tolike);
        tolikeDrawable.setBounds(0,0, CommUtil.dp2px(14),CommUtil.dp2px(13));

        imageView.setOnClickListener(this);
        addOpinionTv.setOnClickListener(this);
        UserInfoInstance.getInstance().getRole();
        // Only type 2 sets up the list views and the adapter, so mAdapter stays null in type 1.
        // setData2 is reached only through the type 2 load.
        if(type == 2){
            refreshLayout =  findViewById(R.id.refreshlayout);
            recyclerView = findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new PsyInfoDetailAdapter(this);
            recyclerView.setAdapter(mAdapter);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            curItem2 = (NewsItem) getIntent().getSerializableExtra("item");
            presenter.loadData(curItem2.getId());
        }else if(type == 1){
            // Hiding the add-opinion button keeps showCustomMsg, which needs curItem2, out of
            // reach in type 1.
            addOpinionTv.setVisibility(View.GONE);
            curItem1 = (List<CustomMsgResBean.DataBean>) getIntent().getSerializableExtra("item");
            setData1();
        }else{
            // Any other type shows an error toast and leaves the screen empty.
            ToastUtil.showCustomToast("页面显示异常");
        }
    }

    @Override
    public String getATitle() {
        return "解决方案";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_psyinfo_detail;
    }

    @Override
    public void showLoading() {
        show("");
    }

    @Override
    public void hideLoading() {
        dismiss();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.add_opinion_tv:
                showCustomMsg();
                break;
            case R.id.image:
                // imageUrl is null until setData1 or setData2 has run.
                new ShowBigPhotoDialog(this, R.style.common_loading_dialog, imageUrl).show();
                break;
        }

    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public PsyInfoDetailsPresenter initPresenter() {
        return new PsyInfoDetailsPresenter();
    }
    @Override
    public void loadPsyinfoDetailsSuccess(List<NewsItem> datas) {
        // Comments reach setData2 only here, after presenter.loadData has answered.
        setData2(datas);
    }
    @Override
    public void tolikeSuccess() {

    }

    private void setData1(){
        // Needs a non-empty list, since entry 0 is read first.
        imageUrl = curItem1.get(0).getImgUrl();
        GlideUtils.display(this,imageUrl,imageView);
        worksNameTv.setText(curItem1.get(0).getGroupname());
        StringBuffer sb = new StringBuffer();
        // Each entry becomes a numbered line wrapped in newlines; for example, two entries "a" and
        // "b" give "\n1. a\n\n2. b\n".
        for (int i = 0; i < curItem1.size(); i++) {
            sb.append("\n");
            sb.append((i + 1) + ". " + curItem1.get(i).getContent());
            sb.append("\n");
        }
        authorTv.setText("方法/回答推荐：\n\n"+sb);
    }


    private void setData2(List<NewsItem> datas){
        imageUrl = curItem2.getImgUrl();
        GlideUtils.display(this,imageUrl,imageView);
        worksNameTv.setText(curItem2.getTitle());
        // These texts come from the intent item; the loaded list only feeds the adapter's
        // comments.
        authorTv.setText("方法/回答推荐：\n"+curItem2.getContent());
        mAdapter.setComments(datas);

    }

    private void showCustomMsg(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final ViewGroup curView = (ViewGroup) getWindow().getDecorView();

        // Inflated against the decor view only to get its layout params, without attaching it.
        LinearLayout addView = inflater.inflate(R.layout.add_opinion, curView,false).findViewById(R.id.add_view);
        // add_view is then detached from its inflated parent, because a view that already has a
        // parent cannot be added to the decor view.
        ViewGroup parent = (ViewGroup) addView.getParent();
        parent.removeView(addView);

        Button backTv = addView.findViewById(R.id.back_add_view);
        TextView opinionHintTv = addView.findViewById(R.id.opinion_hint);
        final EditText opinionEt = addView.findViewById(R.id.add_opinion_text);

        opinionHintTv.setText(curItem2.getTitle());
        //返回
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back removes the overlay without sending anything.
                curView.removeView(addView);
            }
        });

        //上传留言
        Button uploadTv = addView.findViewById(R.id.upload_new_opinion);
        uploadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(addView.getContext());
                builder.setTitle("是否上传");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user token, the item id and the typed text; empty text is sent
                        // as it is.
                        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(IMApiService.class).uploadTeacherOpinion(
                                UserInfoInstance.getInstance().getToken(),curItem2.getId(),opinionEt.getText().toString()),
                                BaseBean.class, new NetListeren<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean response) {
                                ToastUtil.showCustomToast("上传成功,请再次进入");
                                // On success the dialog and the overlay are closed, and the item's
                                // comments are fetched again through the presenter.
                                dialog.dismiss();
                                curView.removeView(addView);
                                presenter.loadData(curItem2.getId());
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // The overlay sits on top of the whole window, and each tap of the add button inflates and
        // adds a new one.
        curView.addView(addView);
    }
}
