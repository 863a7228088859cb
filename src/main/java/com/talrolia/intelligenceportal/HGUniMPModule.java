/*
 * Exposes methods to the mini-program JavaScript runtime through HooModule and Weex's JSMethod
 * bridge. getAppLocationInfoCallback answers with a JSON object whose location fields are all
 * empty strings. RSAEncrypt is a private helper that encrypts text with an RSA public key, then
 * Base64-encodes and URL-encodes the result.
 */
package com.talrolia.intelligenceportal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hoge.hoosdk.framework.module.HooModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;

import java.net.URLEncoder;

public class HGUniMPModule extends HooModule {
    private static final String TAG = "HGUniMPModule";
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEGpo5KdSvb+m6/LBAdjus0jQa8qi9rUqr+U1KRRfY1Gq4iMn1JpF2i057ZKNehvQr8F5n5cV0uB+PUE6YZMMSGBD/9lmwbOyIQRabphT9vfzxez1soEKViTfTUAik495KUgTkX50Tb2cezc0z8K2aiVJe+EX1kIsKCNlWV928JwIDAQAB";

    //获取APP定位信息,返回以下信息
    @JSMethod(uiThread = false)
    public void getAppLocationInfoCallback(JSCallback callback){
        // uiThread = false lets Weex run this off the UI thread, and callback.invoke sends the
        // JSON text once. If a fastjson JSONException occurs it is only printed, and the callback
        // is then never invoked.
        try {
            JSONObject object = new JSONObject();
            object.put("longitude","");
            object.put("latitude","");
            object.put("province","");
            object.put("city","");
            object.put("area","");
            object.put("street","");
            object.put("address","");

            callback.invoke(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for an empty key and null if encoding or encryption throws, including for null
     * content. Otherwise it returns the URL-encoded Base64 of the RSA ciphertext of content's
     * UTF-8 bytes.
     */
    private String RSAEncrypt(String content, String publicKey) {
        if(TextUtils.isEmpty(publicKey)){
            return "";
        }
        String EncryptReMark = null;
        try {
            /** rsa加密 **/
            EncryptReMark = URLEncoder.encode(Base64Utils.encode(
                    RSAUtils.encryptByPublicKey(content.getBytes("UTF-8"), publicKey)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EncryptReMark;
    }
}
