/*
 * Supplies this app's handlers for the common library's MyPublicInterface: a report dialog for a
 * chat message and role-based guide screens. The dialog previews who reports what, and its submit
 * button passes the target user id and the message data to ReportPresenter.
 */
package com.renrovio.space.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.service.GuideUtils;
import com.velnelio.library_common.MyPublicInterface;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.comfig.KeyContacts;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Description:app接口
 */
public class AppPublicInterface implements MyPublicInterface {
    @Override
    public void showJubakInfo(int dataType, String userTId, Object data) {
        // The current activity must be a ChatActivity, or this cast throws a ClassCastException
        // before any dialog appears.
        ChatActivity mTActivity = (ChatActivity) ActivityManager.getInstance().currentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mTActivity.getContext());
        builder.setTitle("举报");
        EditText editText = new EditText(mTActivity.getContext());
        builder.setView(editText);
        // Only text messages show data's text in the preview; images and all other types show a
        // fixed notice instead.
        if (dataType == MessageInfo.MSG_TYPE_TEXT) {
            editText.setText("举报人: " + UserInfoInstance.getInstance().getRealName() + "\n" +
                    "举报内容: " + data.toString());
        } else if (dataType == MessageInfo.MSG_TYPE_IMAGE) {
            editText.setText("举报人: " + UserInfoInstance.getInstance().getRealName() + "\n" +
                    "您举报的内容为图片，请耐心等待审核结果");
        } else {
            editText.setText("举报人: " + UserInfoInstance.getInstance().getRealName() + "\n" +
                    "您举报的内容为未知内容，请耐心等待审核结果");
        }
        // Disabling and unfocusing the field makes it a read-only preview; edits could not affect
        // the report anyway, since submit sends data.toString(), not the field text.
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same userTId and data.toString() are sent for every message type, including
                // images.
                new ReportPresenter().report(userTId, data.toString());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back press or a tap outside dismisses the dialog without sending, just as the empty
        // negative handler does.
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void showGuide4Unity(Context context) {
        GuideUtils.guideStatus(context, KeyContacts.GUIDE_UNITY_STUDENT);
    }

    @Override
    public void showGuide4Tim(Context context) {
        // Role "1" gets the parent guide and "3" the teacher guide; any other role, including
        // null, shows no guide.
        if ("1".equals(UserInfoInstance.getInstance().getRole())) {
            GuideUtils.guideStatus(context, KeyContacts.GUIDE_TIM_PARENT);
        } else if ("3".equals(UserInfoInstance.getInstance().getRole())) {
            GuideUtils.guideStatus(context, KeyContacts.GUIDE_TIM_Teacher);
        }
    }
}
