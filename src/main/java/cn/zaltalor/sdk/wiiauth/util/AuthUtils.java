/*
 * Static helpers for the authentication flow. Several methods put a result object into a Bundle
 * and broadcast it through the SDK's local broadcast manager; when no message is given,
 * getErrorMessage turns the return code into text. Other methods validate an incoming
 * AuthRequestContent (including an 18-character ID checksum), read values back out of Bundles, and
 * gather app, device and location details into a CollectionInfo. Most helpers reach the platform
 * through the context held by WiiAuth, so that context must be ready before they are called. The
 * only mutable state is the last click time used by isFastClick, and every caller shares it.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import cn.zaltalor.sdk.wiiauth.WiiAuth;
import cn.zaltalor.sdk.wiiauth.entities.AuthRequestContent;
import cn.zaltalor.sdk.wiiauth.entities.AuthResultContent;
import cn.zaltalor.sdk.wiiauth.entities.AuthTermResultContent;
import cn.zaltalor.sdk.wiiauth.net.bean.CollectionInfo;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDCpdlDataResp;

import com.bluetooth.crypto.BtCipher;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthUtils {
    /**
     * Interval in milliseconds below which isFastClick treats two calls as one rapid double tap.
     */
    public static final long CLICK_THRESHOLD = 1000;
    /**
     * Zero until the first isFastClick call, so that first call is compared against the epoch and
     * returns false.
     */
    private static long lastClickTime;

    // 认证结果发送方法
    public static void sendAuthResult(String certToken, int retCode) {
        // The message always comes from retCode through getErrorMessage. Receivers for the WIIAUTH
        // action read the object under the key authResultContent.
        AuthResultContent authResultContent = new AuthResultContent();
        authResultContent.setCertToken(certToken);
        authResultContent.setRetCode(retCode);
        authResultContent.setRetMessage(getErrorMessage(retCode));
        Bundle bundle = new Bundle();
        bundle.putParcelable("authResultContent", authResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.zaltalor.sdk.android.WIIAUTH");
        intent.putExtras(bundle);
        WiiAuth.getLocalBroadcastManager().sendBroadcast(intent);
    }

    // 认证结果发送方法
    public static void sendAuthResultWithMessage(String certToken, int retCode, String message) {
        // Same broadcast as sendAuthResult, but the caller's message is used as given, even when
        // it is null or empty.
        AuthResultContent authResultContent = new AuthResultContent();
        authResultContent.setCertToken(certToken);
        authResultContent.setRetCode(retCode);
        authResultContent.setRetMessage(message);
        Bundle bundle = new Bundle();
        bundle.putParcelable("authResultContent", authResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.zaltalor.sdk.android.WIIAUTH");
        intent.putExtras(bundle);
        WiiAuth.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void sendAuthTermResult(int i) {
        // Uses the AUTHTERM action, not the one in sendAuthResult, so receivers of one never get
        // the other. The message is mapped from the code.
        AuthTermResultContent authTermResultContent = new AuthTermResultContent();
        authTermResultContent.setRetCode(i);
        authTermResultContent.setRetMessage(getErrorMessage(i));
        Bundle bundle = new Bundle();
        bundle.putParcelable(WaUtils.getKeyAuthermResult(), authTermResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.zaltalor.sdk.android.WIIAUTH_AUTHTERM");
        intent.putExtras(bundle);
        WiiAuth.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void sendAuthTermResultWithToken(int retCode, String message, String token) {
        AuthTermResultContent authTermResultContent = new AuthTermResultContent();
        authTermResultContent.setRetCode(retCode);
        authTermResultContent.setCtidToken(token);
        // A null or empty message falls back to the mapped text. For example, retCode 10004 with
        // message "" sends the network error text.
        authTermResultContent.setRetMessage(TextUtils.isEmpty(message) ? getErrorMessage(retCode) : message);
        Bundle bundle = new Bundle();
        bundle.putParcelable(WaUtils.getKeyAuthermResult(), authTermResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.zaltalor.sdk.android.WIIAUTH_AUTHTERM");
        intent.putExtras(bundle);
        WiiAuth.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static MeasuredSize measureView(View view) {
        // A spec built from size 0 and mode 0 is MeasureSpec.UNSPECIFIED, so the view reports the
        // size it wants with no parent limit, even before it has been laid out.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        view.measure(makeMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
        return new MeasuredSize(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static boolean isNfcAvailable() {
        // Only checks that an NFC adapter exists. An adapter that is present but switched off
        // still counts as available.
        return NfcAdapter.getDefaultAdapter(WiiAuth.getContext()) != null;
    }

    /**
     * 验证AuthRequestContent参数的完整性
     */
    public static boolean isRequestValid(AuthRequestContent request) {
        if (request == null) return false;

        boolean certTokenValid = !TextUtils.isEmpty(request.getCertToken());
        // Only these six mode values pass. Any other value fails here and also in the date check
        // below.
        boolean modeValid = request.getMode() == 64 ||
                request.getMode() == 66 ||
                request.getMode() == 79 ||
                request.getMode() == 31 ||
                request.getMode() == 18 ||
                request.getMode() == 22;
        boolean fullNameValid = !TextUtils.isEmpty(request.getFullName());
        boolean idNumValid = isValidIdCard(request.getIdNum());

        int mode = request.getMode();
        boolean idDateValid;
        // Worked example: mode 22 with an empty start date and an end date of "X" passes the date
        // check, while mode 64 passes even with both dates empty.
        if (mode == 18 || mode == 22 || mode == 31) {
            // 这些模式至少需要证件有效期的起始或截止日期之一
            idDateValid = !(TextUtils.isEmpty(request.getIdStartDate()) && TextUtils.isEmpty(request.getIdEndDate()));
        } else {
            idDateValid = mode == 64 || mode == 66 || mode == 79;
        }

        // All five checks must hold. The null request was rejected first, so none of the getters
        // above run on null.
        return certTokenValid && modeValid && fullNameValid && idNumValid && idDateValid;
    }

    /**
     * 验证字符串是否为空
     */
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static AuthRequestContent getAuthRequestContent(Bundle bundle) {
        // Returns null both for a null bundle and for a bundle without the request key.
        return (bundle != null) ? bundle.getParcelable(WaUtils.getKeyRequest()) : null;
    }

    public static String getAuthtermDevice(Bundle bundle) {
        // Unlike getAuthRequestContent, a null bundle gives an empty string. A bundle without the
        // key still gives null from getString.
        return (bundle != null) ? bundle.getString(WaUtils.getKeyAuthtermDevice()) : "";
    }

    public static IDAuthApplResp parseIdAuthAppResp(Bundle bundle) {
        // Any parsing exception is printed and turned into null, so malformed JSON looks the same
        // as a null bundle to the caller. A missing key hands null to Gson, which also returns
        // null.
        try {
            if (bundle != null) {
                String authAppResult = bundle.getString("idAuthAppResp");
                return new Gson().fromJson(authAppResult, IDAuthApplResp.class);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 模拟点击事件
     */
    public static void simulateClick(View view) { // 获取触摸事件的时间戳
        // This one timestamp is used as both down time and event time for both events, so the pair
        // forms a tap of zero duration.
        long eventTime = SystemClock.uptimeMillis();

        // 获取视图的显示区域位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 点击位置为视图左上角向内偏移 5 像素
        int centerX = location[0] + 5;
        int centerY = location[1] + 5;

        // 生成按下动作事件
        MotionEvent downEvent = MotionEvent.obtain(
                eventTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                centerX,
                centerY,
                0
        );
        // Down is dispatched before up so the view's touch handling sees a complete press. The
        // trailing 0 is the meta state, meaning no modifier keys.
        view.dispatchTouchEvent(downEvent);

        // 生成抬起动作事件
        MotionEvent upEvent = MotionEvent.obtain(
                eventTime,
                eventTime,
                MotionEvent.ACTION_UP,
                centerX,
                centerY,
                0
        );
        view.dispatchTouchEvent(upEvent);
    }

    public static String encryptWithKey(String key, String content) {
        if (!TextUtils.isEmpty(key)) {
            // The content must be standard Base64. The decoded byte count is cast to short, so
            // lengths above 32767 wrap to negative values before reaching the cipher. The key is
            // passed as its raw bytes in the platform default charset.
            BtCipher btCipher = new BtCipher();
            // 将输入字符串从不带 URL_SAFE 的 Base64 格式解码
            byte[] contentBytes = Base64.decode(content, Base64.DEFAULT);
            // 生成加密数据
            byte[] encrypted = btCipher.encrypt((short) contentBytes.length, contentBytes, key.getBytes());
            // 将加密后的字节数组转换为 Base64 格式字符串，不带 URL_SAFE 标志位
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }
        // A null or empty key returns null without decoding the content.
        return null;
    }

    /**
     * 检查设备是否支持低功耗蓝牙（BLE）
     */
    public static boolean isBleSupported() {
        // Needs both the BLE system feature and a default Bluetooth adapter; if either is missing
        // the result is false.
        boolean hasBleFeature = WiiAuth.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return hasBleFeature && adapter != null;
    }


    /**
     * 校验中国大陆的18位身份证号码
     */
    public static boolean isValidIdCard(String idCard) {
        // Null or empty input fails before trimming. A correct number padded with spaces is
        // trimmed and can still pass.
        if (idCard == null || idCard.isEmpty()) return false;

        idCard = idCard.trim();
        if (idCard.length() != 18) return false;

        // 权重因子
        final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        // 校验码对应值
        final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

        char[] chars = idCard.toCharArray();
        // Only the last character may be a letter. The first 17 are read as digits by subtracting
        // '0'.
        char checkChar = chars[17]; // 获取校验位

        // 计算加权和
        int sum = 0;
        // Worked example: seventeen '1' characters give the plain sum of the weights, 100. Since
        // 100 % 11 = 1 and CHECK_CODES[1] is '0', the number "11111111111111111" followed by "0"
        // is accepted.
        for (int i = 0; i < 17; i++) {
            sum += (chars[i] - '0') * WEIGHTS[i];
        }

        // 计算模11结果
        int mod = sum % 11;
        // Characters below '0' add negative terms. If the sum ends up negative, the remainder is
        // negative and is rejected here, before it could index CHECK_CODES.
        if (mod < 0) return false; // 含非数字字符时可能为负数

        // 转换为大写比较（支持小写x）
        char expected = Character.toUpperCase(checkChar);
        // Upper-casing lets a lower-case x match 'X', which is CHECK_CODES[2], reached when the
        // remainder is 2.
        return expected == CHECK_CODES[mod];
    }

    /**
     * 获取当前应用的包名
     */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }


    /**
     * 获取Android_id
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * 获取app签名
     */
    public static String getAppSignature(Context context) {
        try {
            // Only the first signing certificate is hashed. The result is its MD5 as lowercase
            // hex, or an empty string when the package is not found.
            return md5Hex(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String md5Hex(byte[] value) {
        StringBuilder md5StrBuff = new StringBuilder();
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(value);
            for (byte b : instance.digest()) {
                // Masking with 255 turns the signed byte into 0..255, and single hex digits get a
                // leading zero (byte 0x0A becomes "0a"). A full digest therefore yields 32
                // characters.
                if (Integer.toHexString(b & 255).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(b & 255));
                } else {
                    md5StrBuff.append(Integer.toHexString(b & 255));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // If MD5 is unavailable, the builder is still empty and an empty string comes back.
        return md5StrBuff.toString();
    }

    /**
     * 收集应用与设备信息
     */
    public static CollectionInfo buildCollectionInfo() {
        CollectionInfo collectionInfo = new CollectionInfo();
        collectionInfo.setPlatform("Android");
        CollectionInfo.AppInfoBean appInfo = new CollectionInfo.AppInfoBean();
        appInfo.setAppName(getAppName());
        // The app version values and host strings are fixed here, not read from the installed
        // package.
        appInfo.setVersionCode(String.valueOf(10));
        appInfo.setVersionName("5.8.7");
        appInfo.setLvdtVer(SdkInfo.getVersionCode());
        appInfo.setReaderVer(SdkInfo.getAuthKey());
        appInfo.setAuthtermHost("https://auth.sdk.example/client/");
        appInfo.setWiiauthHost("https://rz.weijing.gov.cn");
        appInfo.setBuildType("release");
        collectionInfo.setAppInfo(appInfo);

        CollectionInfo.PhoneInfoBean phoneInfo = new CollectionInfo.PhoneInfoBean();
        // Device and network fields come from DeviceInfo and NetworkInfo2. The network type is
        // stored as its enum constant name.
        phoneInfo.setImei(DeviceInfo.getImei());
        phoneInfo.setManufacturer(DeviceInfo.getManufacturer());
        phoneInfo.setNetworkOperatorName(NetworkInfo2.getNetworkOperatorName());
        phoneInfo.setNetworkType(NetworkInfo2.getNetworkType().name());
        phoneInfo.setOsVersion(DeviceInfo.getOsVersion());
        phoneInfo.setPhoneModel(DeviceInfo.getModel());
        collectionInfo.setPhoneInfo(phoneInfo);
        // Takes whatever WiiAuth holds at call time. LocationUtils fills it as a
        // "longitude,latitude" string after converting a fix.
        collectionInfo.setLatestLocation(WiiAuth.getLatestLocation());
        return collectionInfo;
    }

    static boolean checkPermissions(String... permissions) {
        // Runtime permissions exist only from API 23. Below that, permissions are granted at
        // install time, so true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is not granted. Calling with no permissions returns
        // true.
        for (String permission : permissions) {
            boolean noPermission = PermissionChecker.checkSelfPermission(WiiAuth.getContext(), permission) != PermissionChecker.PERMISSION_GRANTED;
            Logger.log("PermissionUtil:" + "Permission:" + permission + ",  " + !noPermission);
            if (noPermission) {
                return false;
            }
        }
        return true;
    }

    public static String getAppName() {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = WiiAuth.getContext().getPackageManager();
            info = pm.getApplicationInfo(WiiAuth.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) pm.getApplicationLabel(info);
    }


    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis(); // 获取当前时间戳
        // Worked example: calls at 5000 ms and 5600 ms differ by 600, which is under 1000, so the
        // second call returns true.
        boolean isFast = (currentTime - lastClickTime) < CLICK_THRESHOLD; // 计算时间差并判断
        // Updated even when the click counts as fast, so taps every 600 ms keep returning true.
        lastClickTime = currentTime; // 更新上一次点击时间
        return isFast;
    }


    /**
     * 权限设置
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI picks this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * 错误码映射
     */
    private static String getErrorMessage(int retCode) {
        // Any code not listed, including 0, gets the generic text. Code 10000 only marks that
        // authentication ended; its text says the real outcome must come from the server.
        switch (retCode) {
            case 10000:
                return "认证完成，成功或者失败。前端返回结果仅做为认证结束的标志，本次认证的真实结果，需要依赖服务端的异步通知，或者主动获取。";
            case 10001:
                return "认证失败，未知异常";
            case 10005:
                return "认证未完成，流程中断";
            case 10006:
                return "非法参数、未正确传参、无效的身份号码";
            case 10007:
                return "认证失败，网证相关错误";
            case 10004:
                return "网络错误，失去网络连接";
            case 110:
                return "认证SDK资源完整性校验失败，SDK可能已被篡改";
            case 10008:
                return "未授予摄像头、存储权限，请授权";
            case 10009:
                return "未授予地理位置权限，请授权";
            case 10010:
                return "未授予蓝牙权限，请授权后继续操作";
            case 10015:
                return "活体检测未通过、取消活检，请重试";
            case 10011:
                return "活体检测授权未通过，缺少活体授权文件";
            default:
                return "其他错误，详细信息请对照接入说明文档";
        }
    }


    static String[] getSecretKeys() {
        return new AuthSecretManager().getSecret(WiiAuth.getContext());
    }

    public static void saveCtidFile(IDCpdlDataResp.IdCopyInfoBean idCopyInfoBean) {
        // Writes into a CTID folder on external storage. An existing folder is emptied first, so
        // only the newest file stays.
        String strWuzhenPicDirPath = Environment.getExternalStorageDirectory().getPath() + "/CTID/";
        try {
            File fileDic = new File(strWuzhenPicDirPath);
            if (!fileDic.exists()) {
                fileDic.mkdirs();
            } else {
                // The folder is cleared before the file name is checked, so a name rejected below
                // still leaves the folder empty.
                clearCtidDir();
            }
            File filePic = new File(strWuzhenPicDirPath, idCopyInfoBean.getCtidName());
            String dirCanonicalPath = fileDic.getCanonicalPath() + File.separator;
            // Worked example: a name of "../a.bin" resolves to a path outside CTID that does not
            // start with the folder's path plus a separator. That throws, and the catch below
            // prints it, so nothing is written.
            if (!filePic.getCanonicalPath().startsWith(dirCanonicalPath)) {
                throw new IOException("Invalid ctid file name: " + idCopyInfoBean.getCtidName());
            }
            if (filePic.exists()) {
                filePic.createNewFile();
            }
            // FileOutputStream creates the file or truncates an existing one. The payload is the
            // Base64-decoded ctid info.
            FileOutputStream out = new FileOutputStream(filePic);
            byte[] bytes = Base64.decode(idCopyInfoBean.getCtidInfo().getBytes(), Base64.DEFAULT);
            out.write(bytes);
            out.close();
            Logger.log("save wz success:" + strWuzhenPicDirPath);
        } catch (IOException e) {
            // IO failures are only printed; the caller gets no result or signal.
            e.printStackTrace();
        }
    }

    private static void clearCtidDir() {
        String strWuzhenPicDirPath = Environment.getExternalStorageDirectory().getPath() + "/CTID/";
        File filePic = new File(strWuzhenPicDirPath);
        // Only direct children are deleted. File.delete fails on a subdirectory that is not empty,
        // and its result is ignored.
        if (filePic.isDirectory() && filePic.exists()) {
            File[] files = filePic.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 保存license文件
     * Wa_SenseID_Liveness.lic
     * path Environment.getExternalStorageDirectory().getPath() + "/sensetime/"
     */
    public static void saveLicense(String licenseData) {
        // Null or empty data writes nothing and leaves any existing license file as it is.
        if (TextUtils.isEmpty(licenseData)) return;
        String strWuzhenPicDirPath = Environment.getExternalStorageDirectory().getPath() + "/sensetime/";
        try {
            File fileDic = new File(strWuzhenPicDirPath);
            if (!fileDic.exists()) {
                fileDic.mkdirs();
            }
            File filePic = new File(strWuzhenPicDirPath, "Wa_SenseID_Liveness.lic");
            if (filePic.exists()) {
                filePic.createNewFile();
            }
            // Overwrites any earlier license. The string is written in the platform default
            // charset, which is UTF-8 on Android.
            FileOutputStream out = new FileOutputStream(filePic);
            out.write(licenseData.getBytes());
            out.close();
            Logger.log("save license success:");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Immutable width and height pair returned by measureView; only the height has a getter.
     */
    public static class MeasuredSize {
        private final int width;
        private final int height;

        public MeasuredSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        @NonNull
        @Override
        public String toString() {
            return "MySize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

}
