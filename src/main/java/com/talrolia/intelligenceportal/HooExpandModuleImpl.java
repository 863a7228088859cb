/*
 * Exposes native device and host-app functions to script pages through methods marked with
 * JSMethod. User info, mobile number and "hooapp" navigation are forwarded through
 * HooAppFunctionUtil.INSTANCE.callHooAppExpandMethod as a method name plus a JSON string, and the
 * host's reply string goes back to the page's JSCallback. QR scanning first requests camera and
 * storage permissions, then starts the scan screen with request code 2025 or 2026.
 * onActivityResult later tells the two flows apart by that code. Location uses a one-shot
 * LocationClient whose listener sends a JSON address to the stored callback and then stops the
 * client.
 */
package com.talrolia.intelligenceportal;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hoge.hoosdk.framework.HooExpandModule;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.services.MiniService;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.mini.HooAppFunctionUtil;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal_jiangning.HooAidlCallback;
import com.talrolia.intelligenceportal_jiangning.IMyAidlInterface;

import java.net.URLEncoder;
import java.util.List;

/**
 * 拓展模块
 */
public class HooExpandModuleImpl extends HooExpandModule {
    private static final String TAG = HooExpandModuleImpl.class.getSimpleName();
    /**
     * Set by getAppLocationInfoCallback and read by MyLocationListener, so only the most recent
     * caller receives the next location result.
     */
    JSCallback locationCallback;
    JSCallback scanCallback;
    /**
     * Replaced on every startLocation call; the listener stops it after the first fix.
     */
    private LocationClient mLocationClient;
    /**
     * One listener instance is shared by every client, which is why startLocation unregisters it
     * from the previous client before creating a new one.
     */
    private MyLocationListener listener = new MyLocationListener();

    //获取HooApp用户信息
    @Override
    @JSMethod(uiThread = false)
    public void getUserInfo(JSONObject param, JSCallback jsCallback) {

        // The params object is sent as a JSON string under "getUserInfo", and the host's answer is
        // passed to the page unchanged.
        HooAppFunctionUtil.INSTANCE.callHooAppExpandMethod("getUserInfo",
                param.toJSONString(),
                new HooAidlCallback.Stub() {
                    @Override
                    public void callback(String s) throws RemoteException {
                        jsCallback.invoke(s);
                    }
                });
    }

    private MiniService service = null;
    private boolean isBind = false;
    /**
     * When connected, marks the module as bound and wraps the binder with the AIDL stub; the
     * getName result is discarded and remote errors are only printed.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder ibi) {
            isBind = true;

            IMyAidlInterface imai = IMyAidlInterface.Stub.asInterface(ibi);

            try {
                imai.getName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Resets the flag so the state reflects the lost connection.
            isBind = false;
            Log.i("Kathy", "ActivityA - onServiceDisconnected");
        }
    };

    @Override
    @JSMethod(uiThread = false)
    public String getAppSystemInfo() {
        Log.d(TAG, "getAppSystemInfo");

        // Answers synchronously with a fixed object, {"sys":"android"}, instead of using a
        // callback.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sys", "android");
        return jsonObject.toJSONString();
    }

    @Override
    @JSMethod(uiThread = false)
    public void getMobile(JSCallback callback) {
        Log.d(TAG, "getMobile");

        HooAppFunctionUtil.INSTANCE.callHooAppExpandMethod("getMobile",
                "", new HooAidlCallback.Stub() {
                    @Override
                    public void callback(String s) throws RemoteException {
                        callback.invoke(s);
                    }
                });
    }

    @Override
    @JSMethod(uiThread = false)
    public String getRequestHeader() {
        // Returns constant values, the literal "appId" and "android", which do not depend on the
        // caller or the device.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", "appId");
        jsonObject.put("device", "android");
        return jsonObject.toJSONString();
    }


    /**
     * Runs on the UI thread because two of its branches start activities from the top activity.
     */
    @Override
    @JSMethod(uiThread = true)
    public void navigateTo(JSONObject paramJsonObject, JSCallback jsCallback) {
        Log.d(TAG, "进行登录拦截。。123");
        String uri = paramJsonObject.getString("uri");

        // A missing or empty uri matches no branch, so nothing happens and jsCallback is never
        // invoked.
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("hooapp")) {
                HooAppFunctionUtil.INSTANCE.callHooAppExpandMethod("navigateTo",
                        paramJsonObject.toJSONString(),
                        new HooAidlCallback.Stub() {
                            @Override
                            public void callback(String s) throws RemoteException {
                                jsCallback.invoke(s);
                            }
                        });
            } else if (uri.startsWith("http")) {  // 内部浏览器
                // The web branch does not call jsCallback; the page just opens with an empty key
                // and a fixed title.
                Intent intent = new Intent(IpApplication.getTopActivity(), MoudleWebActivity.class);
                intent.putExtra("key", "");
                intent.putExtra("url", uri);
                intent.putExtra("title", "我的江宁");
                IpApplication.getTopActivity().startActivity(intent);
            } else if (uri.equals("scan")) {
                // Scanning started from here uses request code 2026, so onActivityResult routes
                // the decoded text like another navigateTo call.
                XXPermissions.with(IpApplication.getTopActivity())
                        .permission(Manifest.permission.CAMERA)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // The scan starts only when every requested permission is granted;
                                // a partial grant does nothing.
                                if (all) {
                                    ScanUtil.startScan(IpApplication.getTopActivity(), 2026, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                // On denial a toast lists the denied permissions, and the script
                                // callback is not called.
                                PermissionUtils.showPermissionDeniedToast(IpApplication.getTopActivity(), denied);
                            }
                        });
            }
        }
    }

    @JSMethod(uiThread = false)
    public void scanQRCode(String str, JSCallback scanCallback) {
        // The callback is stored on the application object because the scan result comes back
        // later through onActivityResult, which reads it from there.
        IpApplication.getInstance().setJsCallback(scanCallback);
        Log.d(TAG, "进行登录拦截。。2");
        XXPermissions.with(IpApplication.getTopActivity()).permission(Manifest.permission.CAMERA).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                if (all) {
                    // Request code 2025 sends the result to the forwarding branch of
                    // onActivityResult rather than the navigation branch.
                    ScanUtil.startScan(IpApplication.getTopActivity(), 2025, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                PermissionUtils.showPermissionDeniedToast(IpApplication.getTopActivity(), denied);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void getAppLocationInfoCallback(JSCallback locationCallback) {
        // Stored before the permission request so the listener can reach it once a location
        // arrives.
        this.locationCallback = locationCallback;
        XXPermissions.with(IpApplication.getTopActivity()).permission(Permission.Group.LOCATION).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {

                // Location starts whenever this callback fires, whether or not every location
                // permission was granted.
                startLocation();

            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                PermissionUtils.showPermissionDeniedToast(IpApplication.getTopActivity(), denied);
                // After the denial toast, location is still started, so the request proceeds even
                // without the permission.
                startLocation();
            }
        });
    }

    /**
     * Each call builds a fresh client, using the top activity as the context, and requests a
     * single fix: span 0 plus once-location mode.
     */
    private void startLocation() {
        // -----------location config ------------
        if (mLocationClient != null) {
            // Detaching the shared listener and stopping the old client keeps the listener from
            // being registered twice and the old client from running.
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(IpApplication.getTopActivity());
        // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");
        //可选，默认gcj02，设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true);
        //可选，默认false，设置是否使用gps
        option.setOnceLocation(true);

        //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        // Address details are required because the listener reads getAddress().address and the
        // province, city, district and street fields.
        option.setIsNeedAddress(true);
        //可选，默认false，设置是否需要地址信息
        option.setNeedDeviceDirect(true);
        //可选，默认false，设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
        //设置定位参数
        mLocationClient.registerLocationListener(listener);
        //注册定位监听接口
        mLocationClient.start();
        //开始定位
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; the result is read from the "SCAN_RESULT" extra, and anything
        // that is not an HmsScan with a non-empty value is ignored silently.
        Log.d(TAG, "进行登录拦截。。1");
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "进行登录拦截。。2xx" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            Parcelable obj = data.getParcelableExtra("SCAN_RESULT");
            switch (requestCode) {
                case 2025:
                    if (obj instanceof HmsScan) {
                        HmsScan hmsScan = (HmsScan) obj;
                        if (!TextUtils.isEmpty(hmsScan.getOriginalValue())) {
                            String resultStr = hmsScan.getOriginalValue();
                            // For example, scanning "abc" sends
                            // {"scanSuccess":"1","resultStr":"abc"} to the host as "scanQRCode".
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("scanSuccess", "1");
                            jsonObject.put("resultStr", resultStr);
                            HooAppFunctionUtil.INSTANCE.callHooAppExpandMethod("scanQRCode",
                                    jsonObject.toJSONString(),
                                    new HooAidlCallback.Stub() {
                                        @Override
                                        public void callback(String s) throws RemoteException {
                                            // The host's reply goes to the callback that
                                            // scanQRCode saved on the application, not to a field
                                            // of this module.
                                            IpApplication.getInstance().getJsCallback().invoke(s);
                                        }
                                    });
                        }
                    }
                    break;
                // Applies the same prefix routing as navigateTo to the scanned text; text matching
                // neither "hooapp" nor "http" is dropped.
                case 2026:
                    if (obj instanceof HmsScan) {
                        HmsScan hmsScan = (HmsScan) obj;
                        if (!TextUtils.isEmpty(hmsScan.getOriginalValue())) {
                            String resultStr = hmsScan.getOriginalValue();
                            if (!TextUtils.isEmpty(resultStr)) {
                                if (resultStr.startsWith("hooapp")) {

                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("uri", resultStr);
                                    Log.d(TAG, "进行登录拦截。。3" + resultCode);
                                    // The reply callback is empty because this flow began from
                                    // navigateTo's "scan" branch, which stores no callback to
                                    // answer.
                                    HooAppFunctionUtil.INSTANCE.callHooAppExpandMethod("navigateTo",
                                            jsonObject.toJSONString(),
                                            new HooAidlCallback.Stub() {
                                                @Override
                                                public void callback(String s) throws RemoteException {
                                                }
                                            });
                                } else if (resultStr.startsWith("http")) { //内部浏览器

                                    Intent intent = new Intent(IpApplication.getTopActivity(), MoudleWebActivity.class);
                                    intent.putExtra("key", "");
                                    intent.putExtra("url", resultStr);
                                    intent.putExtra("title", "我的江宁");
                                    IpApplication.getTopActivity().startActivity(intent);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Produces one of three results: "" when the key is empty, null if encryption or encoding
     * throws, or else the RSA-encrypted UTF-8 bytes, Base64-encoded and then URL-encoded so the
     * value can be placed in a URL.
     */
    private String RSAEncrypt(String encryptString, String publicKey) {

        if (TextUtils.isEmpty(publicKey)) {
            return "";
        }
        String encryptedResult = null;
        try {
            byte[] encryptedBytes = RSAUtils.encryptByPublicKey(encryptString.getBytes("UTF-8"), publicKey);
            String encrypted = Base64Utils.encode(encryptedBytes);

            encryptedResult = URLEncoder.encode(encrypted, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedResult;
    }

    /**
     * Turns one location result into JSON with longitude, latitude, province, city, street,
     * address and an "area" key taken from the district.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("longitude", location.getLongitude());
                    jsonObject.put("latitude", location.getLatitude());
                    jsonObject.put("province", location.getProvince());
                    jsonObject.put("city", location.getCity());
                    jsonObject.put("area", location.getDistrict());
                    jsonObject.put("street", location.getStreet());
                    jsonObject.put("address", location.getAddress().address);

                    // The JSON string goes to whichever callback getAppLocationInfoCallback stored
                    // last; a JSONException is only printed.
                    locationCallback.invoke(jsonObject.toJSONString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when location is null, so the client always stops after its first result;
            // the next request builds a new client in startLocation.
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.stop();
            }
        }
    }
}
