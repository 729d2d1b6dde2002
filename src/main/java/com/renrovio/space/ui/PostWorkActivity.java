/*
 * Lets the user pick or shoot a picture, upload it, then publish it as a work with a title and
 * their name under the parent id from the launching intent. addImage, called back from the image
 * adapter, opens the photo popup. Permission and activity results from that popup lead through
 * onActivityResult to a local file path, which is compressed and handed to the presenter for
 * upload. The uploaded URL is kept in imageUrl and shown in the adapter, and commit checks the
 * fields before sending them to commitWorks; success closes the screen.
 */
package com.renrovio.space.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;
import com.renrovio.space.R;
import com.renrovio.space.adapter.PostWorkImageAdapter2;
import com.renrovio.space.callback.PostWorkCallback;
import com.renrovio.space.model.PostImageBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.PostWorkPresenter;
import com.renrovio.space.view.PostWorkIView;
import com.velnelio.library_common.BaseApplication;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.other.HItemDecoration;
import com.velnelio.library_common.utils.BitmapUtil;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.utils.Utils;
import com.velnelio.library_common.utils.compress.CompressImageUtil;
import com.velnelio.library_common.widght.TakePhotoUtil;

import java.util.HashMap;
import java.util.Map;

public class PostWorkActivity extends BaseMvpActivity<PostWorkIView, PostWorkPresenter>
        implements PostWorkIView,PostWorkCallback{

    private RecyclerView gridView;
    private PostWorkImageAdapter2 mAdapter;
    private TextView nameTv,postTv;
    EditText themeEt,gradeEt,schoolEt;
    private int parentId;
    /**
     * URL returned by the latest successful upload; commit refuses to send while it is empty, and
     * each new upload replaces it.
     */
    private String imageUrl;
    /**
     * Created lazily on the first addImage and reused afterwards; the permission and result
     * handlers work on this same instance.
     */
    TakePhotoUtil photoUtil;
    @Override
    public PostWorkPresenter initPresenter() {
        return new PostWorkPresenter();
    }

    @Override
    public void init() {
        gridView = findViewById(R.id.gridview);
        themeEt = findViewById(R.id.theme_et);
        nameTv = findViewById(R.id.name_tv);
        gradeEt = findViewById(R.id.grade_et);
        schoolEt = findViewById(R.id.school_et);
        postTv = findViewById(R.id.post_tv);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(manager);
        gridView.addItemDecoration(new HItemDecoration(CommUtil.dp2px(15), false));
        mAdapter = new PostWorkImageAdapter2(this);
        mAdapter.setPostCallback(this);
        gridView.setAdapter(mAdapter);

        postTv.setOnClickListener(this);
        // Defaults to 0 when the launching intent carries no parentId.
        parentId = getIntent().getIntExtra("parentId",0);
        String realName = UserInfoInstance.getInstance().getRealName();
        String userName = UserInfoInstance.getInstance().getUserName();
        // Shows the real name, falls back to the user name, and uses the mobile number when both
        // are empty; commit later sends this text as realName.
        nameTv.setText(TextUtils.isEmpty(realName) ? (TextUtils.isEmpty(userName) ? UserInfoInstance.getInstance().getMobile() : userName) : realName);
    }

    @Override
    public String getATitle() {
        return "发布作品";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_work;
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
    public void error(Exception e) {

    }



    @Override
    protected void setStatusColor() {
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true).init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == postTv){
            //上传作品接口
            commit();
        }
    }


    private void commit() {
        String theme = themeEt.getText().toString().trim();
        String name = nameTv.getText().toString().trim();

        // The checks run in the order image, theme, name, and the first failure shows a toast and
        // returns without calling the presenter.
        if(TextUtils.isEmpty(imageUrl)){
            ToastUtil.showCustomToast("请上传作品");
            return;
        }
        if(TextUtils.isEmpty(theme)){
            ToastUtil.showCustomToast("请填写主题");
            return;
        }
        if(TextUtils.isEmpty(name)){
            ToastUtil.showCustomToast("请填写姓名");
            return;
        }

        // Body passed to commitWorks; parentId is stored as an Integer and the other values as
        // strings.
        Map<String,Object> map = new HashMap<>();
        map.put("img",imageUrl);
        map.put("title",theme);
        map.put("realName",name);
        map.put("parentId",parentId);
        presenter.commitWorks(map);
    }

    @Override
    public void addImage() {
        if(photoUtil == null){
            photoUtil = new TakePhotoUtil(this);
        }
        photoUtil.showPop();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code reruns the matching camera or gallery action once permission is
        // granted, using the photoUtil that addImage set.
        if (requestCode == TakePhotoUtil.TAKE_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoUtil.takePhoto();
            } else {
                ToastUtil.showCustomToast("Permission Denied");
            }
        }
        if (requestCode == TakePhotoUtil.CHOOSE_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoUtil.choosePhoto();
            } else {
                ToastUtil.showCustomToast("Permission Denied");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = null;
        // The camera branch needs RESULT_OK and reads the shot from the temp file path. When
        // BaseApplication.mobileName matches the checked value, the bitmap from the result extras
        // is first saved into that file.
        if (requestCode == TakePhotoUtil.TAKE_PHOTO && resultCode == RESULT_OK) {
            if ("zte".equals(BaseApplication.mobileName)) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                BitmapUtil.saveBitmap(bitmap, photoUtil.getTempFile());
            }
            imagePath = photoUtil.getTempFile().getPath();
        } else if (requestCode == TakePhotoUtil.CHOOSE_PHOTO) {
            if (data == null || "".equals(data)) {
                return;
            }
            Uri uri = data.getData();
            // Content URIs are resolved to a file path through Utils.getRealPathFromURI; any other
            // URI uses its path part directly.
            if (uri.toString().contains("content://")) {
                imagePath = Utils.getRealPathFromURI(uri, this);
            } else {
                imagePath = uri.getPath();
            }
        }
        // No path, for example after a cancelled camera shot or an unknown request code, means
        // there is nothing to upload.
        if(TextUtils.isEmpty(imagePath)){
            return;
        }
        //压缩
        CompressImageUtil compressImageUtil = new CompressImageUtil(this, null);
        // The upload goes ahead whether compression succeeds or fails; on failure the path the
        // listener reports is uploaded in place of a compressed file.
        compressImageUtil.compress(imagePath, new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                uploadImage(imgPath);
            }
            @Override
            public void onCompressFailed(String imgPath, String error) {
                //上传
                uploadImage(imgPath);
            }
        });
    }
    private void uploadImage(String path){
        presenter.uploadImage(path);
    }
    @Override
    public void uploadFaceImageSuccess(String url) {
        imageUrl = url;
        // Adds a preview entry for every upload, while only the newest URL is kept for commit.
        mAdapter.add(new PostImageBean(url,false));
    }

    @Override
    public void commitWorksSuccess() {
        ToastUtil.showCustomToast("发布成功");
        finish();
    }
}
