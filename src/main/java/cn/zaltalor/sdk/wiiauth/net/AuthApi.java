/*
 * Static entry points for the SDK's HTTP calls to the auth and auth-terminal services. Most
 * methods fill a request bean and hand it to postBean, which turns it into JSON with Gson.
 * postJson then sends it through OkHttpUtils with 20-second timeouts, and JsonRespCallback maps
 * the reply into the response class and reports onStart, onRequestEnd and then onFailure or
 * onResult to the caller's ResponseCallback. getCtidResult instead goes through executeGet, a
 * query-string GET whose callback reports only onFailure or onResult. Several builders read
 * WiiAuth.getContext(), so that context must be available before they are called.
 */
package cn.zaltalor.sdk.wiiauth.net;

import cn.zaltalor.http.okhttp.OkHttpUtils;
import cn.zaltalor.http.okhttp.callback.Callback;
import cn.zaltalor.http.okhttp.callback.StringCallback;
import cn.zaltalor.sdk.wiiauth.WiiAuth;
import cn.zaltalor.sdk.wiiauth.authterm.entity.GetCtidResResp;
import cn.zaltalor.sdk.wiiauth.authterm.entity.PutCtidInfoBean;
import cn.zaltalor.sdk.wiiauth.authterm.entity.PutCtidInfoResp;
import cn.zaltalor.sdk.wiiauth.entities.AuthRequestContent;
import cn.zaltalor.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.BaseResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.CtidInfoResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.CtidVersionResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDCpdlDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.LicenseResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.SmsPinResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.BaseBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.CtidInfoBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.CtidVersionBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDAuthApplBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDAuthDataBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDCPDLDataBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.LicenseBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.SmsPinBean;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.util.WaUtils;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.SdkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthApi {

    /**
     * 获取 LICENSE
     *
     * @param tag 请求标记
     */
    public static void getLicense(Object tag, ResponseCallback<LicenseResp> listener) {
        // The request identifies the caller only by a platform string and the host app's package
        // name.
        LicenseBean licenseBean = new LicenseBean();
        licenseBean.setPlatform("android");
        licenseBean.setAppId(WiiAuth.getContext().getPackageName());
        postBean(tag, "https://api.auth.example/getlicense", licenseBean, LicenseResp.class,
                listener);
    }

    /**
     * 获取验证码
     */
    public static void sendSmsPin(Object tag, SmsPinBean content,
                                  ResponseCallback<SmsPinResp> listener) {

        // Posts the caller's bean as given; no field is added here.
        postBean(tag, "https://auth.example/authterm/smspin", content, SmsPinResp.class, listener);
    }

    /**
     * 根据二维码查询 CTID 版本
     */
    public static void getCtidVersion(Object tag, String qrCode,
                                      ResponseCallback<CtidVersionResp> listener) {
        CtidVersionBean ctidVersionBean = new CtidVersionBean();
        ctidVersionBean.setQrCode(qrCode);
        postBean(tag, "https://auth.example/authterm/ctidVersion", ctidVersionBean,
                CtidVersionResp.class, listener);
    }

    /**
     * 上传 CTID 信息
     */
    public static void uploadCtidInfo(Object tag, CtidInfoBean content, ResponseCallback<CtidInfoResp>
            listener) {

        // Shares its endpoint with putCtidInfo; the two differ only in the bean that is serialized
        // and the response class that is parsed.
        postBean(tag, "https://auth.example/authterm/desedeputctidinfo", content, CtidInfoResp.class, listener);
    }

    public static void putCtidInfo(Object tag, PutCtidInfoBean content,
                                   ResponseCallback<PutCtidInfoResp> listener) {

        postBean(tag, "https://auth.example/authterm/desedeputctidinfo", content, PutCtidInfoResp.class,
                listener);
    }

    /**
     * There is no tag parameter; the token is sent as the ctidToken query parameter, and
     * requestCode 0 becomes the id handed back to the callback.
     */
    public static void getCtidResult(String ctidToken, ResponseCallback<GetCtidResResp> listener) {

        Map<String, String> map = new HashMap<>();
        map.put("ctidToken", ctidToken);
        executeGet("https://auth.example/authterm/getctidres", map, GetCtidResResp.class, 0, listener);
    }

    /**
     * 身份认证申请
     */
    public static void requestIdAuth(Object tag, AuthRequestContent authRequestContent,
                                     ResponseCallback<IDAuthApplResp>
                                             listener) {
        // Assembles the nested application body. authData comes from the request mode and SdkInfo,
        // authorizInfo from the caller's cert token and signature, and sdkVerifInfo describes the
        // host app and device.
        IDAuthApplBean idAuthApplBean = new IDAuthApplBean();
        IDAuthApplBean.AuthDataBean authDataBean = new IDAuthApplBean.AuthDataBean();
        AuthorizInfoBean authorizInfoBean = new AuthorizInfoBean();
        IDAuthApplBean.SdkVerifInfoBean sdkVerifInfoBean = new IDAuthApplBean
                .SdkVerifInfoBean();

        authDataBean.setAuthMode(authRequestContent.getMode());
        authDataBean.setLvdtCtrlVersion(SdkInfo.getVersionCode());
        authDataBean.setReaderCtrlVersion(SdkInfo.getAuthKey());

        authorizInfoBean.setCertToken(authRequestContent.getCertToken());
        authorizInfoBean.setCertTokenSignature(authRequestContent.getCertTokenSignature());

        // App id, app signature and Android id are read from the WiiAuth context on each call;
        // this class keeps none of them.
        sdkVerifInfoBean.setAppId(AuthUtils.getAppPackageName(WiiAuth.getContext()));
        sdkVerifInfoBean.setAppSignature(AuthUtils.getAppSignature(WiiAuth
                .getContext()));
        sdkVerifInfoBean.setDeviceId(AuthUtils.getAndroidId(WiiAuth.getContext()));
        sdkVerifInfoBean.setPlatform("android");
        sdkVerifInfoBean.setAdditionalVerif(WaUtils.getWaHOST());

        // apiVersion and clientType are fixed strings sent with every application.
        idAuthApplBean.setApiVersion("3.2.0");
        idAuthApplBean.setClientType("sdk");
        idAuthApplBean.setAuthData(authDataBean);
        idAuthApplBean.setAuthorizInfo(authorizInfoBean);
        idAuthApplBean.setSdkVerifInfo(sdkVerifInfoBean);

        postBean(tag, "https://api.auth.example/idauthappl", idAuthApplBean, IDAuthApplResp
                .class, listener);
    }

    /**
     * 提交 IDCPDL 数据
     */
    public static void getIdCpdlData(Object tag, IDCPDLDataBean idcpdlDataBean,
                                     ResponseCallback<IDCpdlDataResp> listener) {
        postBean(tag, "https://api.auth.example/idcpdldata", idcpdlDataBean,
                IDCpdlDataResp.class, listener);
    }

    /**
     * 提交身份认证数据
     */
    public static void getIdAuthData(Object tag, IDAuthDataBean idAuthDataBean,
                                     ResponseCallback<IDAuthDataResp> listener) {

        // Fills the same app and device fields as requestIdAuth, but into IDAuthDataBean's own
        // nested type.
        IDAuthDataBean.SdkVerifInfoBean sdkVerifInfoBean = new IDAuthDataBean
                .SdkVerifInfoBean();
        sdkVerifInfoBean.setAppId(AuthUtils.getAppPackageName(WiiAuth.getContext()));
        sdkVerifInfoBean.setAppSignature(AuthUtils.getAppSignature(WiiAuth
                .getContext()));
        sdkVerifInfoBean.setDeviceId(AuthUtils.getAndroidId(WiiAuth.getContext()));
        sdkVerifInfoBean.setPlatform("android");
        sdkVerifInfoBean.setAdditionalVerif(WaUtils.getWaHOST());

        // Changes the caller's bean: any collectionInfo or sdkVerifInfo it already held is
        // replaced before sending.
        idAuthDataBean.setCollectionInfo(AuthUtils.buildCollectionInfo());
        idAuthDataBean.setSdkVerifInfo(sdkVerifInfoBean);

        // Logs the full serialized body, including the fields just added, before it is posted.
        Logger.debug(new Gson().toJson(idAuthDataBean));
        postBean(tag, "https://api.auth.example/idauthdata", idAuthDataBean,
                IDAuthDataResp.class, listener);
    }

    /**
     * Unlike postJson, this attaches no tag and sets no timeouts, and the listener receives
     * neither onStart nor onRequestEnd.
     */
    public static <T> void executeGet(String url, Map<String, String> map, final Class<T> clazz,
                                      int requestCode, final ResponseCallback<T> listener) {
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .id(requestCode)
                .build()
                .execute(
                        new Callback<T>() {
                            @Override
                            public T parseNetworkResponse(Response response, int id) throws Exception {
                                String result = response.body().string();
                                // Picks the result form by class. String returns the raw body;
                                // JSONObject parses it and yields null if the text is not a JSON
                                // object; any other class is mapped with Gson, whose parse errors
                                // are thrown out of this method.
                                if (clazz == String.class)
                                    return (T) result;
                                else if (clazz == JSONObject.class) {
                                    try {
                                        return (T) new JSONObject(result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Gson gson = new Gson();
                                    return gson.fromJson(result, clazz);
                                }
                                return null;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                listener.onFailure(call, e);
                            }

                            @Override
                            public void onResponse(T response, int id) {
                                // The third argument here is the request id (requestCode), whereas
                                // JsonRespCallback passes the parsed return code in that position;
                                // the raw body is passed as null.
                                listener.onResult(response, null,
                                        id);
                            }
                        });
    }

    /**
     * Serializes the whole bean with a new Gson instance; under Gson's defaults, null fields are
     * left out of the JSON.
     */
    public static <T extends BaseResp> void postBean(Object tag, String url, BaseBean baseBean,
                                                     Class<T> respClass, ResponseCallback<T> listener) {
        Gson gson = new Gson();
        postJson(tag, url, gson.toJson(baseBean), respClass, listener);
    }

    public static <T extends BaseResp> void postJson(Object tag, String url, String json,
                                                     Class<T> respClass, ResponseCallback<T> listener) {
        // The caller's tag is attached to the request, and connect, read and write timeouts are
        // each 20000 ms.
        OkHttpUtils.postString()
                .url(url)
                .tag(tag)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new JsonRespCallback<>(listener, respClass));
    }

    /**
     * Adapts OkHttpUtils' string callback to ResponseCallback by parsing each body into respClass;
     * postJson creates one per request, holding that request's listener and target class.
     */
    private static class JsonRespCallback<T extends BaseResp> extends StringCallback {

        private JsonRespCallback(ResponseCallback<T> listener, Class<T> respClass) {
            this.listener = listener;
            this.respClass = respClass;
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // onStart fires before the request goes out, with the request and its id.
            listener.onStart(request, id);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Both this path and parseResponse call onRequestEnd first, so each request ends with
            // one onRequestEnd followed by onFailure or onResult.
            listener.onRequestEnd(id);
            listener.onFailure(call, e);
        }

        public void parseResponse(String response, int id) {
            // resp stays null when the body is not valid JSON for respClass, and Gson also yields
            // null for an empty body; in both cases onResult still receives the raw text.
            T resp = null;
            try {
                Gson gson = new Gson();
                resp = gson.fromJson(response, respClass);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Worked case: a body that parses gives onResult(resp, body, resp.getRetCode()), while
            // the body oops throws JsonSyntaxException, so the call is onResult(null, "oops", -1).
            listener.onRequestEnd(id);
            // 解析失败时返回码为 -1
            listener.onResult(resp, response, resp != null ? resp.getRetCode() : -1);
        }

        @Override
        public void onResponse(String response, int id) {
            parseResponse(response, id);
        }

        private ResponseCallback<T> listener;
        private Class<T> respClass;
    }
 }
