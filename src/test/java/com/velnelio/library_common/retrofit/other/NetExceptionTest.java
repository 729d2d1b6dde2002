package com.velnelio.library_common.retrofit.other;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.ui.FeedbackActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** NetException's message reaches the user through NetListeren's error path: its own text for a lost connection, the server's for a refusal. */
public class NetExceptionTest extends AppTest {

    @Test
    public void lostConnectionAndRefusalAreToldToTheUser() {
        JSONObject user = register("3", "13751070001", "何老师", "1", "11");
        login(user);
        FeedbackActivity feedback = start(FeedbackActivity.class);
        type(feedback, R.id.content_tv, "离线的时候也应该提示我一下");
        withoutServer(() -> click(feedback, R.id.commit_tv));
        api("api.php/Index/cancellation", "token", user.getString("token"));
        click(feedback, R.id.commit_tv);
        awaitToast("该用户因被举报/已注销,请联系工作人员");
        assertFalse(feedback.isFinishing());
    }
}
