/*
 * Checks the three password fields on the client and sends them as one map to the presenter, then
 * closes the screen once the server accepts the change. Checking stops at the first failure with a
 * toast, so only one problem is reported per tap. The base activity's loading dialog covers the
 * request.
 */
package com.renrovio.space.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrovio.space.R;
import com.renrovio.space.presenter.ModifyPswPresenter;
import com.renrovio.space.view.ModifyPswIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Change password: the old password, then the new one twice (6 characters or more).
 */
public class ModifyPswActivity extends BaseMvpActivity<ModifyPswIView, ModifyPswPresenter> implements ModifyPswIView {

    private EditText oldPswEt, passwordEt, repasswordEt;

    @Override
    public ModifyPswPresenter initPresenter() {
        return new ModifyPswPresenter();
    }

    @Override
    public void init() {
        oldPswEt = findViewById(R.id.old_password_et);
        passwordEt = findViewById(R.id.password_et);
        repasswordEt = findViewById(R.id.repassword_et);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.confirm_tv) {
            modify();
        }
    }

    private void modify() {
        // Each field is trimmed first, so a field holding only spaces counts as empty, and
        // surrounding spaces are neither counted nor sent.
        String oldPsw = oldPswEt.getText().toString().trim();
        String psw = passwordEt.getText().toString().trim();
        String rePsw = repasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsw)) {
            ToastUtil.showCustomToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showCustomToast("请输入新密码");
            return;
        }
        // Length is counted after trimming. For example, " abc12 " becomes abc12, which has five
        // characters and is refused, while abc123 passes.
        if (psw.length() < 6) {
            ToastUtil.showCustomToast("请输入6位以上密码");
            return;
        }
        // The confirmation is checked for emptiness before the comparison, so an empty field gets
        // its own message instead of the mismatch one.
        if (TextUtils.isEmpty(rePsw)) {
            ToastUtil.showCustomToast("请输入确认密码");
            return;
        }
        if (!psw.equals(rePsw)) {
            ToastUtil.showCustomToast("密码和确认密码不一致");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Both new-password keys get the same value, since the fields are known to match at this
        // point; all three are sent under these key names.
        map.put("old_pwd", oldPsw);
        map.put("pwd", psw);
        map.put("confirm_pwd", rePsw);
        presenter.modifyPassword(map);
    }

    @Override
    public void modifyPasswordSuccess() {
        ToastUtil.showCustomToast("修改密码成功");
        // The activity closes only on success. error is empty, so a failed change leaves the
        // screen open with the fields as typed.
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
        return R.layout.activity_modify_psw;
    }

    @Override
    public String getATitle() {
        return "修改密码";
    }
}
