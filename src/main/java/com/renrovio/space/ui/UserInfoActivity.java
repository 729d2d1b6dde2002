/*
 * Edits the user's avatar, real name and user name, starting from the values cached in
 * UserInfoInstance. A new picture goes through several steps: TakePhotoUtil, a permission retry,
 * onActivityResult, compression and then presenter.uploadImage. The returned URL replaces both the
 * avatar field and the head image. Saving sends the text fields plus that URL, so a new avatar is
 * saved only if its upload has finished before the save tap. The screen closes after a successful
 * save.
 */
package com.renrovio.space.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.UserInfoPresenter;
import com.renrovio.space.view.UserInfoIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.utils.GlideUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.utils.Utils;
import com.velnelio.library_common.utils.compress.CompressImageUtil;
import com.velnelio.library_common.widght.TakePhotoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Edit my info: avatar (camera or gallery, uploaded first), real name and user name.
 */
public class UserInfoActivity extends BaseMvpActivity<UserInfoIView, UserInfoPresenter> implements UserInfoIView {

    private ImageView headIv;
    private EditText realNameEt, userNameEt;
    private TakePhotoUtil photoUtil;
    /**
     * Holds the URL of the avatar to save: first the cached one, then the one returned by the
     * latest upload. It keeps its old value if an upload fails.
     */
    private String avatar;

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void init() {
        headIv = findViewById(R.id.head_iv);
        realNameEt = findViewById(R.id.realname_et);
        userNameEt = findViewById(R.id.username_et);
        headIv.setOnClickListener(this);
        findViewById(R.id.save_tv).setOnClickListener(this);
        UserInfoInstance info = UserInfoInstance.getInstance();
        avatar = info.getAvatar();
        // With no cached avatar, headIv keeps the image set in its layout.
        if (!TextUtils.isEmpty(avatar)) {
            GlideUtils.display(this, avatar, headIv);
        }
        realNameEt.setText(info.getRealName());
        userNameEt.setText(info.getUserName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.head_iv) {
            // The photo helper is created on the first tap and then reused. The permission and
            // activity-result callbacks below also call it and expect it to exist.
            if (photoUtil == null) {
                photoUtil = new TakePhotoUtil(this);
            }
            photoUtil.showPop();
        } else if (v.getId() == R.id.save_tv) {
            save();
        }
    }

    private void save() {
        String realName = realNameEt.getText().toString().trim();
        // Only the real name is required; an empty user name is still sent as an empty string.
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showCustomToast("请输入姓名");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("realName", realName);
        map.put("userName", userNameEt.getText().toString().trim());
        // The avatar key is left out entirely when there is no avatar, rather than sent empty.
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        presenter.updateUserInfo(map);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is checked. An empty array, as Android gives when
        // the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The request codes double as the action to retry: once permission is granted, the photo
        // is taken or chosen here. Any other code is only handed to super.
        if (requestCode == TakePhotoUtil.TAKE_PHOTO || requestCode == TakePhotoUtil.CHOOSE_PHOTO) {
            if (!granted) {
                ToastUtil.showCustomToast("Permission Denied");
            } else if (requestCode == TakePhotoUtil.TAKE_PHOTO) {
                photoUtil.takePhoto();
            } else {
                photoUtil.choosePhoto();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = null;
        // The camera writes to the helper's temp file, so that path is used, but only on
        // RESULT_OK. A gallery pick is checked by its returned data instead of by resultCode.
        if (requestCode == TakePhotoUtil.TAKE_PHOTO && resultCode == RESULT_OK) {
            imagePath = photoUtil.getTempFile().getPath();
        } else if (requestCode == TakePhotoUtil.CHOOSE_PHOTO && data != null && data.getData() != null) {
            Uri uri = data.getData();
            imagePath = uri.toString().contains("content://") ? Utils.getRealPathFromURI(uri, this) : uri.getPath();
        }
        // An empty path, as from a cancelled pick or a failed lookup, stops here without an
        // upload.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        new CompressImageUtil(this, null).compress(imagePath, new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                presenter.uploadImage(imgPath);
            }

            @Override
            public void onCompressFailed(String imgPath, String error) {
                // If compression fails, the path handed back by the compressor is still uploaded.
                presenter.uploadImage(imgPath);
            }
        });
    }

    @Override
    public void uploadFaceImageSuccess(String imageUrl) {
        // Storing the URL here is what lets the next save include the new avatar.
        avatar = imageUrl;
        GlideUtils.display(this, imageUrl, headIv);
    }

    @Override
    public void updateUserInfoSuccess() {
        ToastUtil.showCustomToast("修改成功");
        // The activity closes only after the server accepts the save. error is empty, so a failed
        // save leaves the screen open.
        finish();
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
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public String getATitle() {
        return "修改资料";
    }
}
