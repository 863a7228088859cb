package com.talrolia.intelligenceportal.activity.pronunciation;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.weltenix.wdjn.WDJNServiceManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ForegroundService;
import com.talrolia.intelligenceportal.utils.MINIProgramUtil;
import com.talrolia.intelligenceportal.utils.NetworkState;
import com.talrolia.intelligenceportal.utils.OpenFileUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal_jiangning.R;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {
    private HttpManger http;
    private ImageButton image_share;
    private JSONObject jsonQrparams;
    private LocationClient mLocationClient;
    String moBikeCallback;
    private String sImg;
    private String sMsg;
    private String sTitle;
    private String sUrl;
    private String title;
    private String url;
    private WebView webView;
    private String key = "";
    private BDLocation mLastLocation = null;
    private String UploadUrl = "";

    class ShareInterface {
        @JavascriptInterface
        public void share(String image, final String imagePath, final String title, final String msg, final String url) {

            if (image != null && !image.trim().equals("")) {
                showShareDialog(getActivity(), title, msg, url, image.trim(), null, null);
            } else if (imagePath != null && !imagePath.trim().equals("")) {
                showShareDialog(getActivity(), title, msg, url, imagePath.trim(), null, null);
            } else {
                Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
                showShareDialog(getActivity(), title, msg, url, null, null, bp);
            }
        }
    }

    class JNShareInterface {
        @JavascriptInterface
        public void showShare(final String share_netImage) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(share_netImage);
                        sImg = jsonObject.optString("share_netImage");
                        sUrl = jsonObject.optString("share_url");
                        sMsg = jsonObject.optString("share_msg");
                        sTitle = jsonObject.optString("share_title");

                        if (!TextUtils.isEmpty(sTitle)) {
                            image_share.setVisibility(View.VISIBLE);
                            image_share.setBackgroundResource(R.drawable.my_share_icon);
                        } else {
                            image_share.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    class WIFIInterface {
        @JavascriptInterface
        public void getNetState(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String state = NetworkState.getNetworkType(getActivity());
                    webView.loadUrl("javascript:" + callback + "('" + state + "')");
                }
            });
        }
    }

    class MobikeInterface {
        @JavascriptInterface
        public void jumpMoBike(final String params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(params);
                        String url = json.optString("url");
                        String bickAuthToken = json.optString("bickAuthToken");
                        String bikeUserId = json.optString("bikeUserId");
                        String citycode = json.optString("citycode");

                        Intent intent = new Intent(getActivity(), MoudleWebFragmentNew.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "摩拜单车");
                        intent.putExtra("key", "" + key);
                        intent.putExtra("fromqrcode", true);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bickAuthToken", bickAuthToken);
                        jsonObject.put("bikeUserId", bikeUserId);
                        jsonObject.put("citycode", citycode);
                        intent.putExtra("qrextras", jsonObject.toString());
                        startActivity(intent);

                        System.out.println("------jumpMoBike----" + params);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getNALocation(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLastLocation != null) {
                        String latitude = mLastLocation.getLatitude() + "";
                        String longitude = mLastLocation.getLongitude() + "";
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("latitude", latitude);
                            jsonObject.put("longitude", longitude);
                            jsonObject.put("type", "GCJ02");
                            webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                            System.out.println("--mobike--getNALocation-----" + "javascript:" + callback + "('" + jsonObject.toString() + "')");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

        @JavascriptInterface
        public void scanMobikeQRCode(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moBikeCallback = callback;
                    XXPermissions.with(getActivity())
                            .permission(Manifest.permission.CAMERA)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        // request code 3: result handled as a Mobike QR code
                                        ScanUtil.startScan(getActivity(), 3,
                                                new HmsScanAnalyzerOptions.Creator()
                                                        .setHmsScanTypes(0).create());
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                }
                            });

                }
            });
        }

        @JavascriptInterface
        public void getInfo(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {

                        if (jsonQrparams != null) {
                            JSONObject jsonObject = new JSONObject();
                            String loc_latitude = "";
                            String loc_longitude = "";
                            if (mLastLocation != null) {
                                loc_latitude = mLastLocation.getLatitude() + "";
                                loc_longitude = mLastLocation.getLongitude() + "";

                            }

                            try {
                                jsonObject.put("loc_latitude", loc_latitude);
                                jsonObject.put("loc_longitude", loc_longitude);
                                jsonObject.put("citycode", jsonQrparams.optString("citycode"));
                                jsonObject.put("bikeUserId", jsonQrparams.optString("bikeUserId"));
                                jsonObject.put("bickAuthToken", jsonQrparams.optString("bickAuthToken"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                            System.out.println("--mobike--getInfo-----" + "javascript:" + callback + "('" + jsonObject.toString() + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void deviceScan() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XXPermissions.with(getActivity())
                            .permission(Manifest.permission.CAMERA)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        // request code 4: result handled as a device scan
                                        ScanUtil.startScan(getActivity(), 4,
                                                new HmsScanAnalyzerOptions.Creator()
                                                        .setHmsScanTypes(0).create());
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                }
                            });

                }
            });

        }
    }

    class AlipayInterface {
        @JavascriptInterface
        public void aliPay(final String payjson) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (payjson != null) {
                                try {
                                    JSONObject json = new JSONObject(payjson);
                                    String pay_params = json.optString("pay_params");
                                    String pay_request_code = json.optString("pay_request_code");
                                    PayUtils.getInstance().setAlipay(getActivity(), pay_params, pay_request_code);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }

    class OAFILEInterface {
        @JavascriptInterface
        public void openFile(final String json) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (json != null) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(json);
                                        final String file_title = jsonObject.optString("file_title");
                                        final String file_url = jsonObject.optString("file_url");
                                        final String file_watermark = jsonObject.optString("file_watermark");
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                OpenFileUtil.openOAFile(getActivity(), file_url, file_title, file_watermark);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }

        @JavascriptInterface
        public void openFileWithOtherApp(final String json) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (json != null) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(json);
                                        final String file_title = jsonObject.optString("file_title");
                                        final String file_url = jsonObject.optString("file_url");
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                OpenFileUtil.openOAFileWithOtherApp(getActivity(), file_url, file_title);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }

    class CommonFILEInterface {
        @JavascriptInterface
        public void openFile(final String json) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (json != null) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(json);
                                        final String file_title = jsonObject.optString("file_title");
                                        final String file_url = jsonObject.optString("file_url");
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                OpenFileUtil.openFile(getActivity(), file_url, file_title);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }

    class FileChooseInterface {
        @JavascriptInterface
        public void chooseFile(final String url) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            UploadUrl = url;
                            openFileChoose();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }

    class ZHGL {
        @JavascriptInterface
        public void goDlxj() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().startService(new Intent(getActivity(), ForegroundService.class));
                }
            });

        }

        @JavascriptInterface
        public void stopDlxj() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().stopService(new Intent(getActivity(), ForegroundService.class));
                }
            });
        }
    }

    class YktQu {
        @JavascriptInterface
        public void quSecServiceManager() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WDJNServiceManager.getInstance().WDJN_QuSecServiceManager(getActivity());
                }
            });
        }

        @JavascriptInterface
        public void openQuSecApp() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WDJNServiceManager.getInstance().WDJN_OpenQuSecAPP(getActivity());
                }
            });
        }
    }

    class JnSelectVideoInterface {
        @JavascriptInterface
        public void seletVideo(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            final int face = jsonObject.optInt("face");
                            final int size = jsonObject.optInt("size");
                            final int duration = jsonObject.optInt("duration");
                            XXPermissions.with(getActivity())
                                    .permission(Manifest.permission.CAMERA)
                                    .permission(Permission.Group.STORAGE)
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            if (isAll) {
                                                selectVideo(face, duration, size);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    class JnAliFaceInterface {
        @JavascriptInterface
        public void aliFaceAuth(final String userjson) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userjson != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(userjson);
                            String faceName = jsonObject.optString("faceName");
                            String faceIdNum = jsonObject.optString("faceIdNum");
                            Map map = new HashMap<>();
                            map.put("idCard", faceIdNum);
                            map.put("name", faceName);
                            http.httpRequest(100135, map);
                            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                                mPopupDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String curUrl = webView.getUrl();
            if (isLocationRequired(curUrl)) {
                String localInfo = "javascript:moveTo(" + location.getLongitude() + "," + location.getLatitude() + ",1)";
                webView.loadUrl(localInfo);
            }
            mLastLocation = location;
            if (key != null && key.equals("cs_jlwb")) {
                mLocationClient.stop();
            }
        }
    }

    class YunJf {
        @JavascriptInterface
        public void jnOpenMiniProgram(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json_ = new JSONObject(json);
                        String originalId = json_.optString("userName");
                        String path = json_.optString("path");
                        int miniProgramType = 0;
                        try {
                            miniProgramType = Integer.parseInt(json_.optString("miniProgramType"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MINIProgramUtil.openMiNiProgram(getActivity(), originalId, path, miniProgramType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static class WebParam {

        private String name;
        private String value;

        public String getName() {
            return "" + name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return "" + value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    class WebMenuItem {
        private String title;
        private String url;

        public String getTitle() {
            return "" + title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return "" + url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    class QbgetPermission {
        @JavascriptInterface
        public void getPermission() {
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        jsCallback(webView, "javascript:permissionCallBack('0')", null);
                                    }
                                });
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    jsCallback(webView, "javascript:permissionCallBack('1')", null);
                                }
                            });
                        }
                    });
        }
    }

    class MyChromeViewClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(5 * 1024 * 1024);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            request.grant(request.getResources());
        }
    }
}
