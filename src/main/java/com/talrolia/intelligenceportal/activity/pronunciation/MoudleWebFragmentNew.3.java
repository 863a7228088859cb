package com.talrolia.intelligenceportal.activity.pronunciation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dormenix.livebodylibrary.DormeNixLivebodyActivity;
import com.dormenix.livebodylibrary.util.FaceDetector;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyWebActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.DesUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.utils.power.PowerGenerateSign;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.BottomViewDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {
    private LoadingDiaolog mPopupDialogNotCancelable;
    private HttpManger http;
    private WebView webView;
    boolean backButtonShown = false;
    private BottomViewDialog bottomViewDialog;
    private String key = "";
    private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);
    String uploadImgUrl;
    String addrStr;
    int imgSize = 200;
    private String selectPhotoType;

    private int index = 1;
    private String userAgent = null;
    /**
     * 是否需要人像比对
     */
    private boolean checkSimilar = false;
    /**
     * 比对身份证号
     */
    private String checkSimilarIdNumber = "";

    /**
     * 上传图片完成后通知页面
     */
    Handler zmxyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                webView.loadUrl("javascript:uploadImgOver('" + (String) msg.obj + "')");
            }
        }
    };

    /**
     * 检测百度地图、高德地图是否安装
     */
    private boolean checkNavicationInstalled() {
        WebParam param = getParam("navigatorList");
        if (param != null && "true".equals(param.getValue())) {
            PackageManager pm = this.getActivity().getPackageManager();
            List<PackageInfo> packageList = pm.getInstalledPackages(0);
            boolean isBaidu = false, isGaode = false;
            if (packageList != null) {
                for (int i = 0; i < packageList.size(); i++) {
                    PackageInfo info = packageList.get(i);
                    if ("com.baidu.BaiduMap".equals(info.packageName)) {
                        isBaidu = true;
                    } else if ("com.autonavi.minimap".equals(info.packageName)) {
                        isGaode = true;
                    }
                    if (isBaidu && isGaode) {
                        break;
                    }
                }
            }
            System.out.println("----------javascript:navigatorList('" + isBaidu
                    + "','" + isGaode + "')");
            webView.loadUrl("javascript:navigatorList('" + isBaidu + "','"
                    + isGaode + "')");
            return true;
        }
        return false;
    }

    private boolean checkOtherUrlSchemas(String url) {
        boolean back = false;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent();
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } catch (Exception e) {

            }
            back = true;
        }

        return back;
    }

    private boolean loadUrlHash(WebView view, String url) {
        boolean flag = false;
        if (url.contains("#")) {
            if (url.indexOf("#") != 0
                    && url.substring(url.indexOf("#") - 1, url.indexOf("#"))
                    .equals("=")) {
                return flag;
            }
        }

        if (url.contains("#") && url.contains("?")) {
            if (url.indexOf("#") < url.length() - 1) {
                url = url.substring(url.indexOf("#") + 1, url.length());
            }

            System.out.println("---updateHash----" + url);

            if (checkIntent(url)) {
                flag = true;
                return flag;
            }

            if (checkTypeInfo(url)) {
                return true;
            }

            if (checkZnmh(url)) {
                flag = true;
                return flag;
            }

            // 判断是否调用支付宝
            if (checkAlipays(url)) {
                flag = true;
                return flag;
            }

            // 标题返回
            updateTitle(url);

        }
        return flag;
    }

    private boolean checkAlipays(String url) {
        boolean flag = false;
        if (url.startsWith("alipays://")) {
            if (isAliPayInstalled()) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage("com.eg.android.AlipayGphone");
                startActivity(intent);
            } else {
                ToastUtils.makeText(getActivity(), "未安装支付宝", 0).show();
            }
            return true;
        }

        return flag;
    }

    private Signature[] getRawSignature(Context context, String packageName) {
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e1) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    private boolean isAliPayInstalled() {
        boolean back = false;

        String[] signaturesArray = getSigns("com.eg.android.AlipayGphone");
        if (signaturesArray != null && signaturesArray.length > 0) {
            for (int i = 0; i < signaturesArray.length; i++) {
                String sign = signaturesArray[i];
                if ("406d5150e64381124a7e8569f9784ed0".equals(sign)) {
                    back = true;
                    break;
                }
            }
        }

        return back;
    }

    private String[] getSigns(String packageName) {
        String[] back = null;
        try {
            Signature[] signatures = getRawSignature(getActivity(), packageName);
            if (signatures != null && signatures.length > 0) {
                String[] sigatureMsgDigest = new String[signatures.length];
                for (int i = 0; i < sigatureMsgDigest.length; i++) {
                    sigatureMsgDigest[i] = getMessageDigest(signatures[i]
                            .toByteArray());
                }
                back = sigatureMsgDigest;
            }
        } catch (Exception e) {

        }
        return back;
    }

    public static final String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean checkUploadImg(String url) {
        if (bottomViewDialog != null && bottomViewDialog.isShowing()) {
            return false;
        }
        boolean flag = false;

        if (url.contains("uploadImgByClient?")) {
            Log.d("", "当前地址2=" + addrStr);

            webView.loadUrl("javascript:putAddress('" + addrStr + "')");
            String paramStr = url.substring(url.indexOf("uploadImgByClient?"),
                    url.length());
            List<WebParam> params = parasParams(paramStr);
            selectPhotoType = "";
            WebParam param;

            String uploadUrl = "";
            String contentParam = "";
            for (int i = 0; i < params.size(); i++) {
                param = params.get(i);

                if ("imgSize".equals(param.getName())) {
                    imgSize = 200;
                    try {
                        imgSize = Integer.parseInt(param.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("imgNum".equals(param.getName())) {
                    index = Integer.parseInt(param.getValue());
                } else if ("serverurl".equals(param.getName())) {
                    uploadUrl = param.getValue();
                    try {
                        uploadUrl = URLDecoder.decode(param.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("selectPhotoType".equals(param.getName())) {
                    selectPhotoType = param.getValue();
                } else {
                    contentParam = contentParam + "&" + param.getName() + "=" + param.getValue();
                }
            }

            uploadImgUrl = uploadUrl;
            Log.d("", "uploadImgUrl=" + uploadImgUrl);
            flag = true;

            // 点击上传时弹出选择图片来源框
            File file = new File(FileOperator.getBaseFilePath() + "/jltpsb" + ".jpg");
            File filePath = new File(FileOperator.getBaseFilePath());
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), "com.talrolia.intelligenceportal_jiangning.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            bottomViewDialog = new BottomViewDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle, getActivity(), uri, selectPhotoType);

            bottomViewDialog.show();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return flag;

        }

        return flag;
    }

    private String addTimeStemp(String url) {
        String timeStr = "YOUR_TIMESTAMP_KEY";
        if (key != null && !"".equals(key)) {
            CityModuleEntity entity = IpApplication.getInstance().getModule(key);
            if (entity != null && entity.isNeedShare()) {
                String shareDetail = entity.getSHAREDETAIL();
                if (shareDetail != null && !"".equals(shareDetail)) {
                    timeStr = shareDetail;
                }
            }
        }

        if (url.contains("?")) {
            url = url + "&timestamp=" + DesUtil.getTimeStemp(timeStr);
        } else {
            url = url + "?timestamp=" + DesUtil.getTimeStemp(timeStr);
        }

        return url;
    }

    private String addToken(String url) {
        if (url.contains("isToken=0")) {
            url = url.replace("isToken=0", "token=" + IpApplication.getInstance().getSPData("verifyToken"));
        }
        return url;
    }


    private String addPower(String url) {
        if (url.contains("powerSign=1")) {
            userAgent = "MYNJ";
            webView.getSettings().setUserAgentString(userAgent);
            String powerSign = PowerGenerateSign.getInstance().getSign(IpApplication.getInstance().getUserId_2());
            url = url.replace("powerSign=1", powerSign);
        }
        return url;
    }

    private boolean isLocationRequired(String url) {
        boolean is = false;

        if (url != null && contantParam(url, "znmhlocation", "true")) {
            is = true;
        }

        return is;
    }

    /**
     * 截取webView屏幕
     */
    private Bitmap captureScreen(WebView webView) {
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, webView.getWidth(), webView.getHeight(), paint);
        canvas.translate(-webView.getScrollX(), -webView.getScrollY()); // 移动画布
        // draw该画布
        webView.draw(canvas);

        System.out.println("---webscroll---x:" + webView.getScrollX() + "||y:" + webView.getScrollY());
        return bitmap;
    }

    private boolean checkZnmh(String url) {
        boolean flag = false;
        if (url.startsWith("znmh://")) {
            String buy = "";
            String path = url.replace("znmh://", "");
            if (path.startsWith("module/")) {

                String mid = "";
                if (path.contains("?")) {
                    mid = path.substring(7, path.indexOf("?"));
                    if (!path.endsWith("?")) {
                        buy = path.substring(path.indexOf("?") + 1, path.length());
                    }
                } else {
                    mid = path.substring(7, path.length());
                }
                if (mid.length() > 0) {

                    if (buy.length() > 0) {
                        IpApplication.getInstance().setOpenModuleExtraParams(mid, buy);
                    }
                    SwitchFunctionManager.getInstance().switchFunction((BaseActivity) getActivity(), mid);
                } else {
                    Toast.makeText(getActivity(), "模块id为空", Toast.LENGTH_SHORT).show();
                }
            } else if (path.startsWith("addcontract?")) {
                try {
                    String contact = path.substring(12, path.length());
                    contact = contact.substring(7, contact.length());
                    System.out.println("---contact0----" + contact);
                    String vals = URLDecoder.decode(contact, "utf-8");
                    JSONObject obj = new JSONObject(vals);

                    String name = obj.optString("name");
                    String company = obj.optString("company");
                    String phone = obj.optString("phone");
                    String job_title = obj.optString("job_title");

                    // 创建一个启动其他程序的Intent
                    Intent intent = new Intent(Intent.ACTION_INSERT, Uri
                            .withAppendedPath(
                                    Uri.parse("content://com.android.contacts"),
                                    "contacts"));

                    // 设置携带的数据并启动Intent
                    intent.setType("vnd.android.cursor.dir/person");

                    if (!FamilyUtil.isStrNull(name)) {
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, "" + name);
                    }
                    if (!FamilyUtil.isStrNull(company)) {
                        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, "" + company);
                    }
                    if (!FamilyUtil.isStrNull(phone)) {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, "" + phone);
                    }
                    if (!FamilyUtil.isStrNull(job_title)) {
                        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, "" + job_title);
                    }

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (path.contains("authory?")) {
                if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                    authoryCallback("-6", "用户未实名", "");
                    return true;
                }
                String key = getParam(url, "oemkey");
                String parameter = getParam(url, "parameter");
                if (key == null || parameter == null) {
                    return true;
                }
                requestAuthory(parameter, key);
            } else if (path.contains("pay?")) {
                String params = getParam(url, "params");
                String payType = getParam(url, "type");
                String sign = getParam(url, "sign");

                if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                    payConfirm("" + payType, "" + key, "" + params, "" + sign);
                }
            } else if (path.contains("updateUnreadMsgNumber?")) {
                requestGetDecryptedData(getParam(url, "oemid"), getParam(url, "data"));
            } else if (path.contains("zmxyAuth?")) {
                ConstRegister.getInstance(this.getActivity()).setZmxyHandler(zmxyHandler);
                Intent intent = new Intent(getActivity(), ZmxyWebActivity.class);
                intent.putExtra("ZMXY_H5_CONTENT", url);
                startActivity(intent);
            } else if (path.startsWith("mynj_navi_start?")) {
                naviStart(url);
            } else if (path.startsWith("mynj_navi_query")) {
                naviQuery(url);
            } else if (path.startsWith("mynj_navi_stop")) {
                naviStop(url);
            } else if (path.startsWith("queryUrl?")) {
                requestQueryPayoutUrl(path.substring(9, path.length()));
            } else if (path.startsWith("faceDetection")) {
                List<WebParam> params = parasParams(url);
                String isCheckLivingThing = getParamValue(params, "isCheckLivingThing");
                String isCheckImageSimilar = getParamValue(params, "isCheckImageSimilar");
                String idNumber = IpApplication.getInstance().getIdNumber();
                //用于校验的身份证号
                String inputIdNumber = getParamValue(params, "idNum");
                if (inputIdNumber != null && !inputIdNumber.equals("")) {
                    idNumber = inputIdNumber;
                }
                //比对视频和照片
                String personImage = getParamValue(params, "personImageBase64");

                if (isCheckLivingThing == null) {
                    detectFace(false, idNumber);
                } else if ("yes".equals(isCheckLivingThing)) {
                    if ("yes".equals(isCheckImageSimilar)) {
                        detectFace(true, idNumber);
                    } else {
                        detectFace(false, idNumber);
                    }
                } else if (("yes".equals(isCheckImageSimilar))) {
                    if (personImage != null && !personImage.equals("")) {
                        saveImageAndStartDetectFace(personImage, idNumber);
                    }
                }
            }
            flag = true;

        }

        return flag;
    }

    private void detectFace(boolean needSimilar, String idNumber) {
        checkSimilar = needSimilar;
        checkSimilarIdNumber = idNumber;
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .permission("android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            try {
                                FaceDetector.init(getActivity().getApplicationContext());
                                Intent intent = new Intent(getActivity(), DormeNixLivebodyActivity.class);
                                //传入授权凭据
                                intent.putExtra("username", "YOUR_DORMENIX_USERNAME");
                                intent.putExtra("password", "YOUR_DORMENIX_PASSWORD");
                                startActivityForResult(intent, 2101);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                    }
                });
    }

    private void saveImageAndStartDetectFace(String imageBase64, String idNumber) {
        try {
            byte[] bytes = com.talrolia.intelligenceportal.utils.Base64.decode(imageBase64);
            File fileF = new File(FileOperator.filePath);
            if (!fileF.exists()) {
                fileF.mkdirs();
            }
            File pFile = new File(FileOperator.filePath_facetemp);
            FileOutputStream fos = new FileOutputStream(pFile);
            fos.write(bytes);
            fos.flush();
            fos.close();
            requestDetectFace(FileOperator.filePath_facetemp, idNumber);
        } catch (Exception e) {
            detectFaceCallback("");
            e.printStackTrace();
        }
    }

    private void requestDetectFace(final String filePath, final String idNumber) {
        if (mPopupDialogNotCancelable != null
                && !mPopupDialogNotCancelable.isShowing()) {
            mPopupDialogNotCancelable.show();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                FileInputStream fileInputStream = null;
                ByteArrayOutputStream baos = null;
                Bitmap myBitmap = null;
                try {
                    baos = new ByteArrayOutputStream(); // 建立字节数组输出流
                    imgSize = 20;
                    myBitmap = null;
                    System.gc();
                    Thread.sleep(10);
                    myBitmap = matrixPic(filePath);
                    compressImage(myBitmap, FileOperator.filePath_jltpsb);
                    myBitmap = null;
                    System.gc();
                    Thread.sleep(20);
                    fileInputStream = new FileInputStream(new File(
                            FileOperator.filePath_jltpsb));
                    byte[] buffer = new byte[2048];
                    int count = 0;
                    while ((count = fileInputStream.read(buffer, 0, 2048)) != -1) {
                        baos.write(buffer, 0, count);
                    }
                    System.gc();
                    // 使用工具类进行转化
                    String photo = com.talrolia.intelligenceportal.utils.Base64.encode(baos.toByteArray());
                    IpApplication.getInstance().setFuncId(photo);
                    baos.reset();
                    System.gc();
                    Thread.sleep(10);
                    params.put("funcId", "" + photo);
                    params.put("idNumber", "" + idNumber);
                    http.httpRequest(2312, params);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.flush();
                            baos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private void detectFaceCallback(String detectFaceResult) {
        try {
            if ("".equals(detectFaceResult)) {
                JSONObject detectFaceResultJson = new JSONObject();
                detectFaceResultJson.put("success", "false");
                detectFaceResultJson.put("msg", "未知错误");
                detectFaceResult = detectFaceResultJson.toString();
            }

            String url = "javascript:faceDetectionResult('" + detectFaceResult + "')";

            Toast.makeText(getActivity(), url, Toast.LENGTH_SHORT).show();
            jsCallback(webView, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestQueryPayoutUrl(final String recordCodeUrl) {
        if (mPopupDialogNotCancelable != null
                && !mPopupDialogNotCancelable.isShowing()) {
            mPopupDialogNotCancelable.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", recordCodeUrl);
        http.httpRequest(2305, params, false);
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
}
