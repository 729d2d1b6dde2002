package com.tencent.qcloud.tim.demo.signature;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the IM login signature on the device, for testing only: the secret key ships in the app.
 */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 0;
    /**
     * Seconds the signature stays valid.
     */
    private static final int EXPIRETIME = 604800;
    public static final String SECRETKEY = "YOUR_SECRET_KEY";

    /**
     * HMAC-SHA256 over the user id, app id, issue time and lifetime, returned with those fields
     * as Base64 text "userId:sdkAppId:time:expire:signature".
     */
    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        String content = userId + ":" + SDKAPPID + ":" + time + ":" + EXPIRETIME;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            return Base64.getUrlEncoder().withoutPadding().encodeToString((content + ":" + sig).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return "";
        }
    }
}
