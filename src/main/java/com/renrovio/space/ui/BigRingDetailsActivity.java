/*
 * Shows one work's details for the id passed in the intent and lets the user like it or, for role
 * "3", score it. init binds the views, sizes the icons and asks the presenter for the details;
 * loadBigRingDetailsSuccess fills the views through setData. Liking goes through a confirmation
 * dialog first. Scoring first loads the score types and then opens ScoreDialog with them. After a
 * successful like or score the details are requested again, so the numbers on screen come from the
 * server rather than being changed locally.
 */
package com.renrovio.space.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.model.response.BigRingDetailsResBean;
import com.renrovio.space.model.response.ScoreListResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.BigRingDetailsPresenter;
import com.renrovio.space.view.BigRingDetailsIView;
import com.renrovio.space.widgth.ScoreDialog;
import com.renrovio.space.widgth.ShowBigPhotoDialog;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.GlideUtils;
import com.velnelio.library_common.widght.ClickCallback;
import com.velnelio.library_common.widght.DoubleButtonDialog;

import java.util.List;

public class BigRingDetailsActivity extends BaseMvpActivity<BigRingDetailsIView, BigRingDetailsPresenter>
    implements BigRingDetailsIView {
    private ImageView imageView;
    private TextView worksNameTv,dateTv,authorTv,classTv,rankTv,scoreTv,hasLikeTv,toLikeTv,toScoreTv;
    private int detailsId;//详情id
    /**
     * Set from each loaded detail and used by the full-size image dialog. It is null until the
     * first detail arrives, so a tap on the image before then passes null.
     */
    private String imageUrl;
    @Override
    public BigRingDetailsPresenter initPresenter() {
        return new BigRingDetailsPresenter();
    }

    @Override
    public void init() {
        imageView=findViewById(R.id.image);
        worksNameTv=findViewById(R.id.worksname_tv);
        dateTv=findViewById(R.id.date_tv);
        authorTv=findViewById(R.id.author_tv);
        classTv=findViewById(R.id.class_tv);
        rankTv=findViewById(R.id.rank_tv);
        scoreTv=findViewById(R.id.score_tv);
        hasLikeTv=findViewById(R.id.haslike_tv);
        toLikeTv=findViewById(R.id.tolike_tv);
        toScoreTv=findViewById(R.id.to_score_tv);


        Drawable drawable= getResources().getDrawable(R.mipmap.ic_haslike);
        // setCompoundDrawables uses a drawable's existing bounds, so they must be set first. Here
        // both icons are 14 by 13 dp converted to pixels.
        drawable.setBounds(0, 0, CommUtil.dp2px(14), CommUtil.dp2px(13));
        hasLikeTv.setCompoundDrawables(drawable, null, null, null);
        Drawable tolike= getResources().getDrawable(R.mipmap.ic_tolike);
        tolike.setBounds(0, 0, CommUtil.dp2px(14), CommUtil.dp2px(13));
        toLikeTv.setCompoundDrawables(tolike, null, null, null);
        imageView.setOnClickListener(this);
        toLikeTv.setOnClickListener(this);
        toScoreTv.setOnClickListener(this);

        // An id of 0 is used when the extra is missing, and it is still sent to the presenter.
        detailsId =getIntent().getIntExtra("id",0);
        if("3".equals(UserInfoInstance.getInstance().getRole())){//老师显示评分
            toScoreTv.setVisibility(View.VISIBLE);
        }
        presenter.loadData( detailsId);
    }

    @Override
    public void showLoading() {
        show("");
    }

    @Override
    public void hideLoading() {
        dismiss();
    }

    /**
     * Failures are ignored here, so the screen keeps whatever detail was last shown.
     */
    @Override
    public void error(Exception e) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.image://大图展示
                new ShowBigPhotoDialog(this, R.style.common_loading_dialog, imageUrl).show();
                break;
            case R.id.tolike_tv://点赞
                new DoubleButtonDialog(this).setDatas("点赞","确定点赞作品吗？").setClickBack(new ClickCallback() {
                    @Override
                    public void clickBack(View view) {
                        presenter.tolike(detailsId);
                    }
                }).showDialog();

                break;
            case R.id.to_score_tv://评分
                // Score types are fetched again on every tap rather than kept. The dialog opens
                // only once they arrive in loadScoreListSuccess.
                presenter.loadScoreList();
                break;
        }
    }

    @Override
    public void loadBigRingDetailsSuccess(BigRingDetailsResBean.DataBean bean) {
        setData(bean);
    }

    @Override
    public void tolikeSuccess() {
        presenter.loadData(detailsId);
    }

    @Override
    public void loadScoreListSuccess(List<ScoreListResBean.DataBean> datas) {
        new ScoreDialog(this).setDatas(datas).setListeren(new ScoreDialog.ScoreListeren() {
            @Override
            public void score(int score) {
                // The score chosen in the dialog is sent together with the current detailsId.
                // toscoreSuccess then reloads the details so the new score appears.
                presenter.toscore(detailsId,score);
            }
        }).showDialog();
    }

    @Override
    public void toscoreSuccess() {
        presenter.loadData(detailsId);
    }

    private void setData(BigRingDetailsResBean.DataBean bean) {
        imageUrl =bean.getImg();
        GlideUtils.display(this,bean.getImg(),imageView);
        worksNameTv.setText(bean.getTitle());
        authorTv.setText("作者："+bean.getAuthor());
        classTv.setText(bean.getIntro());
        dateTv.setText(bean.getReleaseTime());
        dateTv.setText(bean.getReleaseTime());
        // Example: a rank of 3 is shown as 第3名. Score and like count are joined into fixed labels
        // the same way.
        rankTv.setText("第"+bean.getRank()+"名");
        scoreTv.setText("评分："+bean.getScore()+"分");
        hasLikeTv.setText("已获赞："+bean.getLikeNum());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_ring_details;
    }

    @Override
    public String getATitle() {
        return "作品详情";
    }


}
