package com.tencent.qcloud.tim.demo;

import com.renrovio.space.presenter.AppPublicInterface;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.velnelio.library_common.BaseApplication;

/**
 * Application of the chat module: registers the app's interface for the modules and sets up the
 * IM kit; the login itself is done by the app's presenters with the user's IM id.
 */
public class DemoApplication extends BaseApplication {
    private static DemoApplication instance;

    public static DemoApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setPublicInterface(new AppPublicInterface());
        initIM();
    }

    public void initIM() {
        TUIKit.init(this, GenerateTestUserSig.SDKAPPID);
    }
}
