package com.talrolia.intelligenceportal.activity.pronunciation;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.httpprogress.BitmapUpload;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.view.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener  {

    private WebView webView;

    private List<WebParam> paramList = new ArrayList<WebParam>();

    private String qrCodeSceneId = "";//conferenceId活动 场景id

    private String scType = "";//二维码的sctype

    private String key = "";

    private String uuid;

    /**
     * Size limit in KB used by compressImage.
     */
    int imgSize = 200;

    private String timeStampFile = "2019090913531111";

    String uploadImgUrl;
    public static class WebParam{
        private String name;
        private String value;

        /**
         * A name that was never set is returned as the text "null", not as null; the same applies
         * to getValue.
         */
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

    /**
     * Parses name=value pairs from the query after the first "?" and, separately, from a "?"
     * inside the fragment after the first "#". Values are not URL-decoded and pairs without "="
     * are skipped. oldUrl must not be null. Example: "a?x=1&y=2#/p?x=3" yields x=3 and y=2.
     */
    public static ArrayList<WebParam> parasParams(String oldUrl) {
        ArrayList<WebParam> paramList = new ArrayList<WebParam>();
        String urlHash = "";
        System.out
                .println("-parasParams-oldurl--" + oldUrl);
        if (oldUrl.contains("#")) {
            // A "#" as the last character leaves urlHash empty, so no fragment parsing happens.
            if (oldUrl.indexOf("#")<oldUrl.length()-1){
                urlHash = oldUrl.substring(oldUrl.indexOf("#") + 1, oldUrl.length());
            }
            oldUrl = oldUrl.substring(0, oldUrl.indexOf("#"));
        }
        System.out
                .println("-parasParams-newurl--" + oldUrl);
        System.out
                .println("-parasParams-urlHash--" + urlHash);

        String url = oldUrl;
        String paraNames = "";
        String[] paras;
        if (url.contains("?")) {
            // Limit 2 keeps any later "?" inside the parameter text.
            paraNames = url.split("\\?", 2)[1];
            if (paraNames.contains("&")) {
                String[] paranameslist = paraNames.split("&");
                for (int i = 0; i < paranameslist.length; i++) {
                    String paraname = paranameslist[i];
                    if (paraname.contains("=")) {
                        // Limit 2 splits only on the first "=", so "k=a=b" gives value "a=b" and
                        // "k=" gives an empty value.
                        paras = paraname.split("=", 2);
                        String paranameStr = paras[0];
                        String paramValue = paras[1];

                        WebParam webParam = new WebParam();
                        webParam.setName(paranameStr);
                        webParam.setValue(paramValue);
                        paramList.add(webParam);
                    }
                }
            } else {
                if (paraNames.contains("=")) {
                    paras = paraNames.split("=", 2);
                    String paranameStr = paras[0];
                    String paramValue = paras[1];

                    WebParam webParam = new WebParam();
                    webParam.setName(paranameStr);
                    webParam.setValue(paramValue);
                    paramList.add(webParam);
                }
            }
        }

        if (urlHash.length() > 0) {
            if (urlHash.contains("?")) {
                paraNames = urlHash.split("\\?", 2)[1];

                if (paraNames.contains("&")) {
                    String[] paranameslist = paraNames.split("&");
                    for (int i = 0; i < paranameslist.length; i++) {
                        String paraname = paranameslist[i];
                        String paranameStr = null;
                        String paramValue = null;
                        if (paraname.contains("=")) {
                            paras = paraname.split("=", 2);
                            paranameStr = paras[0];
                            paramValue = paras[1];

                            // Fragment parameters override query parameters of the same name
                            // instead of adding a second entry. Repeated names inside the query
                            // itself are all appended.
                            WebParam webParamInList = getParam(paramList, paranameStr);
                            if (webParamInList==null){
                                WebParam webParam = new WebParam();
                                webParam.setName(paranameStr);
                                webParam.setValue(paramValue);

                                paramList.add(webParam);
                            }else{
                                webParamInList.setName(paranameStr);
                                webParamInList.setValue(paramValue);
                            }
                        }
                    }
                } else {
                    if (paraNames.contains("=")) {
                        paras = paraNames.split("=", 2);
                        String paranameStr = paras[0];
                        String paramValue = paras[1];

                        WebParam webParamInList = getParam(paramList, paranameStr);
                        if (webParamInList==null){
                            WebParam webParam = new WebParam();
                            webParam.setName(paranameStr);
                            webParam.setValue(paramValue);

                            paramList.add(webParam);
                        }else{
                            webParamInList.setName(paranameStr);
                            webParamInList.setValue(paramValue);
                        }
                    }
                }
            }
        }

        return paramList;
    }

    /**
     * Replaces the paramList field with this URL's parameters. Returns true only for the five
     * recognised type values; anything else, or no type, returns false.
     */
    private boolean checkTypeInfo(String url){
        paramList = parasParams(url);
        WebParam typeParam = getParam("type");
        if(typeParam != null){
            String typeVal = typeParam.getValue();
            if(typeVal.equals("localcamera")){
                WebParam conferencIdWebParam = getParam("conferencId");
                if(conferencIdWebParam !=null){
                    qrCodeSceneId = conferencIdWebParam.getValue();
                }else{
                    qrCodeSceneId = "";
                }

                WebParam scTypeWebParam = getParam("scType");
                if(scTypeWebParam !=null){
                    scType = scTypeWebParam.getValue();
                }else{
                    scType = "";
                }
                // The scene id and scType are stored before scanning starts. The result of request
                // code 0 comes back through onActivityResult into requestQrCode.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.CAMERA)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    ScanUtil.startScan(getActivity(), 0, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                            }
                        });
                return true;
            }else if(typeVal.equals("TYPE_SCAN")){
                // The scan started here returns under request code 100 and is handled in
                // onActivityResult.
                setCameraPermission();
                return true;
            }else if(typeVal.equals("TYPE_MiniProgram")){
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id

                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                return true;
            }else if(typeVal.equals("close")){
                getActivity().finish();
                // Suppresses the close animation only for key "jn_ydbg"; it must run right after
                // finish() to apply.
                if("jn_ydbg".equals(key)){
                    getActivity().overridePendingTransition(0,0);
                }
                return true;
            }else if(typeVal.equals("exit")){
                backAndroid();
                return true;
            }
        }
        return false;
    }

    private void backAndroid(){
        // evaluateJavascript returns the result JSON-encoded. An undefined or null result arrives
        // as the text "null" and becomes null here. A string arrives with its quotes, so a
        // returned "home" reaches back() as home.
        webView.evaluateJavascript("javascript:backJS()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if(s.equals("null")){
                    s = null;
                }
                String str = s;
                if(!TextUtils.isEmpty(s)){
                    str = s.substring(1,s.length()-1);
                }
                back(str);
            }
        });
    }

    // 调用摄像头
    private void setCameraPermission(){

        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            ScanUtil.startScan(getActivity(), 100, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                        }
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(),denied);
                    }
                });
    }

    public String getQrid(String url){
        String qid = "";
        List<WebParam> webParamList = parasParams(url);
        WebParam webParam = getParam(webParamList,"qid");

        if(webParam !=null){
            qid =  webParam.getValue();
        }

        return qid;
    }

    /**
     * Below KitKat the script runs through loadUrl and the callback is never called.
     */
    private void jsCallback(WebView view, String javascript, ValueCallback<String> callBack){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascript, callBack);
            }else{
                webView.loadUrl(javascript);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri imageUri;

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * The response to request 2989 is delivered to mHandler, not returned here.
     */
    private void requestQrCode(final String text) {
        HttpManger conn = new HttpManger(getActivity(), mHandler);
        Map<String, Object> map = new HashMap<>();
        map.put("qrContent", text);
        conn.httpRequest(2989, map);
    }

    private boolean isCancel = true;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);

    private int index = 1;

    String fileName = FileOperator.getBaseFilePath()+"/jltpsb.jpg";
    File newFile = new File(FileOperator.getBaseFilePath()+"/jltpsb.jpg");

    private boolean checkSimilar = false;
    private String checkSimilarIdNumber = "";

    /**
     * Order matters here. The 1000, upload-chooser and 10001 branches run whatever the resultCode
     * is. Every branch after the resultCode != -1 check runs only when the result is RESULT_OK
     * (-1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 1000) {
            String result = "";
            if (data != null) {
                result = "" + data.getStringExtra("result");
            }

            bestPayCallback(resultCode + "",result);

        } else if (requestCode == 54321 || requestCode == 5000 || requestCode == 12345 ) {
            // 网页本身 页面上传
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            Uri result = null;

            if (data != null && resultCode == -1) {
                result = data.getData();
            }

            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            isCancel = true;
        } else if (requestCode == 10001) {
            // Returns from the system write-settings screen. The chooser opens only once
            // permission is granted; below API 23 nothing happens.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(getActivity())) {
                    isCancel = true;
                } else {
                    openFileChooserImplForAndroid5();
                }
            }
        } else if (resultCode != -1) {
            return;
        } else if (requestCode == 0 || requestCode == 1111) {
            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }
            requestQrCode(result);
        } else if (requestCode == 100) {
            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }

            // Text containing both qrcodeType and scanType goes through the login check. Any other
            // scan text goes to the page's scanResult function.
            if((result).contains("qrcodeType") && (result).contains("scanType")){
                // 3: 已登录且已实名
                if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                    try {
                        JSONObject jsonContent = new JSONObject(result.toString());
                        // Only scanType "0" is acted on; other values are ignored silently.
                        if("0".equals(jsonContent.optString("scanType")) ) {
                            uuid =  jsonContent.optString("uuid");
                            scanQrcode(uuid, jsonContent.optString("qrcodeType"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                // -1: 未登录
                }else if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                    CustomDialog customDialog = new CustomDialog(getActivity(),"提示","您暂未登录，请先登录","确定","取消");
                    customDialog.show();
                    customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intentLogin);
                            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                            getActivity().finish();
                        }

                        @Override
                        public void doCancel() {
                        }

                    });
                }else{
                    //实名认证
                    CustomDialog customDialog = new CustomDialog(getActivity(),"提示","您暂未实名，请先实名","确定","取消");
                    customDialog.show();
                    customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            Intent intentLogin = new Intent(getActivity(), RealInfoActivity.class);
                            startActivity(intentLogin);

                        }

                        @Override
                        public void doCancel() {
                        }

                    });
                }
            }else{
                webView.loadUrl("javascript:scanResult(" + toJsString(result) + ")");
            }

        } else if (requestCode == 1) {
            if (data != null) {
                Uri selectImg = data.getData();
                // A URI with an authority is looked up through the MediaStore DATA column to get a
                // file path. Without one, the URI's own path is used directly.
                if (!TextUtils.isEmpty(selectImg.getAuthority())) {
                    Cursor cursor = getActivity().getContentResolver().query(selectImg,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor == null) {
                        ToastUtils.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cursor.moveToFirst();

                    String imgPath = cursor.getString(cursor
                            .getColumnIndex("_data"));
                    cursor.close();
                    try
                    {
                        // Every upload reuses the fixed file jltpsb.jpg, overwriting the previous
                        // one. The upload result arrives at MHandler tagged with index.
                        compressImage(matrixPic(imgPath),FileOperator.getBaseFilePath()+"/jltpsb.jpg");
                        BitmapUpload uploadTask = new BitmapUpload(getActivity(), FileOperator.getBaseFilePath()+"/jltpsb.jpg", uploadImgUrl, MHandler,index);
                        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap bm = BitmapFactory.decodeFile(selectImg.getPath());
                    if (bm != null) {
                        String imgPath = selectImg.getPath();

                        compressImage(matrixPic(imgPath),FileOperator.getBaseFilePath()+"/jltpsb.jpg");
                        BitmapUpload uploadTask = new BitmapUpload(getActivity(), FileOperator.getBaseFilePath()+"/jltpsb.jpg", uploadImgUrl, MHandler,index);
                        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                    }
                }
            }
        } else if (requestCode == 3) {
            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }
            mobikeScanCallback(result);
        } else if (requestCode == 4) {

            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }
            String javascript = "javascript:deviceScanResult(" + toJsString(result) + ")";
            jsCallback(webView,javascript,null);
        }
        else if(requestCode == 6){
            try
            {
                // Request 6 reads the camera file at the same path that compressImage then writes.
                // This works only because matrixPic decodes the whole image into memory before the
                // file is overwritten.
                String imgPath = newFile.getAbsolutePath();
                compressImage(matrixPic(imgPath),FileOperator.getBaseFilePath()+"/jltpsb.jpg");
                BitmapUpload uploadTask = new BitmapUpload(getActivity(), FileOperator.getBaseFilePath()+"/jltpsb.jpg", uploadImgUrl, MHandler,index);
                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                System.out.println("uploadImgUrl---" + uploadImgUrl);
            }
            catch (Exception e)
            {
            }

        }else if(requestCode == 7){
            if (data != null) {
                String path = data.getStringExtra("path");
                Log.i("", "截取到的图片路径是 = " + path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                FileOperator.getInstance().writeIntofile(getActivity(), bitmap, fileName); //写入到指定的文件
            }

        }else if(requestCode == 2101){
            try{

                int detectResultCode = data.getIntExtra("detectResultCode", 0);
                String guid = data.getStringExtra("guid");
                String imagePath = data.getStringExtra("imagePath");

                // A detectResultCode of 1 means a face was found. With checkSimilar set, the image
                // is compared against checkSimilarIdNumber; otherwise the page gets
                // {"success":"true"} with the flag as a string, not a boolean.
                if(detectResultCode == 1){
                    if(checkSimilar) {

                        requestDetectFace(imagePath, checkSimilarIdNumber);
                    }else{
                        JSONObject rootObject = new JSONObject();
                        rootObject.put("success","true");
                        rootObject.put("msg","是人脸！");
                        detectFaceCallback(rootObject.toString());
                    }
                }else{
                    JSONObject rootObject = new JSONObject();
                    rootObject.put("success","false");
                    rootObject.put("msg","不是人脸");
                    detectFaceCallback(rootObject.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //客户端上传图片
        else if(requestCode == 20191){
            // The camera wrote to oaFile/<timeStampFile>.jpg, so this path must match the one used
            // when the capture started.
            uploadChooseFile(FileOperator.getBaseFilePath()+"/oaFile/"+timeStampFile+".jpg","image/*");
        }else if(requestCode == 20192) {
            //本地图片
            if (data != null) {
                Uri selectImg = data.getData();
                if (!TextUtils.isEmpty(selectImg.getAuthority())) {
                    Cursor cursor = getActivity().getContentResolver().query(selectImg,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor == null) {
                        ToastUtils.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cursor.moveToFirst();

                    String imgPath = cursor.getString(cursor
                            .getColumnIndex("_data"));
                    cursor.close();
                    uploadChooseFile(imgPath, "image/*");
                }else{
                    uploadChooseFile(selectImg.getPath(),"image/*");
                }
            }
        }else if(requestCode == 20193) {
            //录音
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"audio/*");

        }else if(requestCode == 20194) {
            //视频
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"video/*");

        }else if(requestCode == 20195) {
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"file/*");

        }else if(requestCode == 20196) {
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"file/*");
        }else if(requestCode == 20197) {
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"file/*");

        }

    }

    /**
     * RESULT_OK with no intent means a camera capture, whose file was written to the preset
     * imageUri. If the intent has both a data string and ClipData, the single data URI replaces
     * the ClipData list. The callback always gets a value (an empty array on cancel) and is then
     * cleared, so it is answered only once.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        LogUtil.d("MoudleWebActivity", "onActivityResultAboveL===data=" + data);
        Uri[] results = null;
        if (resultCode == -1) {
            if (data == null) {
                // 拍照返回，使用预先指定的图片地址
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                LogUtil.d("MoudleWebActivity", "onActivityResultAboveL===dataString=" + dataString);
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
        } else {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Starts at quality 100 and steps down by 10 while the JPEG is over imgSize KB, with size
     * measured in whole KB by integer division (205,823 bytes still counts as 200). After the
     * loop, options is already 10 below the last quality tried, and it is clamped at 0. Example:
     * 100 gives 500 KB, 90 gives 250 KB, 80 gives 180 KB; the loop stops with options at 70, and
     * the file is written at 70.
     */
    private void compressImage(Bitmap bitmap, String filePath)
    {
        int options = 100;
        FileOutputStream baos = null;
        try
        {
            baos = new FileOutputStream(new File(filePath));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream imgsubStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imgsubStream);
        while (imgsubStream.toByteArray().length / 1024 > imgSize && options >= 0)
        {// 循环判断如果压缩后图片是否大于imgSize,大于继续压缩
            imgsubStream.reset();// 重置imgsubStream(=清空)
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, imgsubStream);// 这里压缩options%，把压缩后的数据存放到imgsubStream中
            options -= 10;// 每次都减少10
        }

        if(options<0)
        {
            options = 0;
        }

        imgsubStream.reset();// 重置imgsubStream(=清空)
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
    }

    /**
     * Rotates the decoded image by its EXIF angle, then scales it down to at most 600 dp wide,
     * keeping the aspect ratio. Example: density 3.0 gives a target of 1800 px, so a 4000x3000
     * photo scales by 0.45 to 1800x1350.
     */
    private Bitmap matrixPic(String imgPath)
    {
        Bitmap mbitmap = BitmapFactory.decodeFile(imgPath);
        Matrix m = new Matrix();

        File imgFile = new File(imgPath);
        float ro = UtilImage.getExifRotation(imgFile);
        m.setRotate(ro);

        mbitmap = Bitmap.createBitmap(mbitmap,0,0,mbitmap.getWidth(),mbitmap.getHeight(),m,true);


        int w = 0;
        int h = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕分辨率宽（像素）
        int screenHeight = dm.heightPixels;//屏幕分辨率高（像素）
        float density = dm.density;  //屏幕密度（0.75 / 1.0 / 1.5）
        int screenDensity = dm.densityDpi;  //屏幕密度dpi（120 / 160 / 240）

        w = mbitmap.getWidth();
        h = mbitmap.getHeight();
        int destWidth = 600;
        float scaleWidth = 1;
        float scaleHeight = 1;

        scaleWidth = (destWidth*density)/w;
        // A scale of 1 or more means the image is already narrow enough; it is kept at its own
        // size and never enlarged.
        if(scaleWidth<1){
            scaleHeight = scaleWidth;
        }else{
            scaleWidth = 1;
            scaleHeight = 1;
        }

        //修改整张图的大小
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(mbitmap, 0, 0,w,h, matrix, true);

        return resizedBitmap;

    }

}
