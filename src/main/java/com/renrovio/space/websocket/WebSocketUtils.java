/*
 * Builds JSON request strings, routes JSON replies to a ParseResponseListeren and turns NV21
 * camera frames into downscaled bitmaps. The three get*Param methods each return a JSONObject as
 * text. parseResponse reads a reply with fastjson, and getCameraBitmap works apart from the
 * others.
 */
package com.renrovio.space.websocket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.fastjson.JSON;
import com.renrovio.space.model.user.UserInfoInstance;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class WebSocketUtils {

    public static final String owner = "YOUR_OWNER_ID";

    public static String getLoginParam(){
        JSONObject data = new JSONObject();
        // If a put throws, the fields added before it are kept and the string is still returned.
        try {
            data.put("type","signIn");
            data.put("owner",owner);
            data.put("clientType",1);
        }catch (Exception e){

        }

        return data.toString();
    }

    public static String getRegistParam(String imageBase64){
        JSONObject data = new JSONObject();
        try {
            data.put("type","faceUpload");
            // Concatenating with an empty string turns the member id into a string; faceName is
            // the stored mobile.
            data.put("faceId",""+ UserInfoInstance.getInstance().getMemberId());
            data.put("faceName",UserInfoInstance.getInstance().getMobile());
            data.put("image",imageBase64);
        }catch (Exception e){

        }

        return data.toString();
    }

    public static String getRecogParam(String imageBase64){
        JSONObject data = new JSONObject();
        try {
            data.put("type","faceUpload");
            // Unlike the register message, faceId is the fixed string -1 and no faceName is sent.
            data.put("faceId","-1");
            data.put("image",imageBase64);
        }catch (Exception e){

        }

        return data.toString();
    }

    public static void parseResponse(String text, ParseResponseListeren p){
        com.alibaba.fastjson.JSONObject resp = JSON.parseObject(text);
        if (resp != null) {
            // A positive errNo counts as success, while zero or below goes to onError with
            // errText; a null parse result produces no callback.
            if (resp.getIntValue("errNo") > 0) {
                // Among successful replies, only signIn and faceUpload reach the listener: signIn
                // gets a fixed message and faceUpload gets the raw text.
                String type = resp.getString("type");
                if ("signIn".equals(type)) {
                    p.loginSuccess("人脸服务器连接成功");
                } else if ("faceUpload".equals(type)) {
                    p.onSuccess(text);
                } else if("faceUpdate".equals(type)){

                }
            } else {
                p.onError(resp.getString("errText"));
            }
        }
    }


    public static Bitmap getCameraBitmap(byte[] bytes, int Width, int Height) {
        // bytes must hold a full Width×Height NV21 frame. It is compressed whole to JPEG, then
        // decoded at a quarter of each side in RGB_565, so 640×480 becomes 160×120 at two bytes
        // per pixel, which is 38,400 bytes.
        YuvImage image = new YuvImage(bytes, ImageFormat.NV21, Width, Height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, Width, Height), 100, stream);//将NV21格式图片，以质量100压缩成Jpeg，并得到JPEG数据流

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inSampleSize = 4;//设置缩放比例
        return BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length, newOpts);
    }

}
