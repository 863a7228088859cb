/*
 * Finds, downloads, installs and launches companion apps that the portal treats as plugins.
 * getAllPlugins refills the shared IpApplication.plugins list from the package manager, and
 * isExistPlug searches that list, so a scan must come first for lookups to reflect the device.
 * setPlug compares the installed versionCode with the server entry in PlugUtil.versionMap for a
 * tag. It then launches the plugin by action, or opens a confirm dialog whose OK button starts
 * Task. Task writes the APK to private storage, reports through cityHandler and opens the system
 * installer. Static helpers open other apps by component, copying a bundled APK from assets for
 * install when the target is missing.
 */
package com.talrolia.intelligenceportal.utils.plug;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import cn.jpush.android.api.JPushInterface;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersion;
import com.talrolia.intelligenceportal.model.city.plug.PluginBean;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class InstallPlugUtil {


    /**
     * Base64-encoded RSA public key handed to RSAUtils by encryptByPublicKey and encrypt.
     */
    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUqoyj4u4cvZ7MTotISa60iUyHx6FmLmhJfvae8QknJEFNETPr2+ikPNF5BEYrvcMXER5nGJfssLd5avfAdXN2Tky0PZt9Kjmu4ORB2ajzpPy7kiUyueH1SzA43QIM3dmGcT59q+2TanDXUa3Rs0iaciYrxYSb7QFXkdNVY2YtrQIDAQAB";

    /**
     * Used to start activities, read resources and reach the files directory; Task and cityHandler
     * use it through the enclosing instance.
     */
    private Context context;

    /**
     * Assets subfolder holding the bundled APKs and the versions.properties file read by
     * isAvilible and openExternalAPK.
     */
    public static final String EXAPPPATH = "externalapp";


    /**
     * Package and action hold the same string; getAllPlugins matches the package and setPlug
     * matches the action to add user extras.
     */
    public static final String FAMILY_VIDEO_PACKAGE = "com.talrolia.intelligenceportal.video";
    public static final String FAMILY_VIDEO_ACTION = "com.talrolia.intelligenceportal.video";
    public static final String FAMILY_VIDEO_APPNAME = "VideoMonitor";
    public static final String FAMILY_VIDEO_TAG = "vm";
    public static final String FAMILY_VIDEO_INDEX_ACTION = "com.talrolia.intelligenceportal.video.IndexActivity";

    public static final String LZMX_PKG = "com.weltenix.qutun";

    public static final String ZHJT_ACTION = "njits.ejt.launchinterface";
    public static final String ZHJT_APPNAME = "ejt";
    public static final String ZHJT_PACKAGE = "com.njits.ejt";
    public static final String ZHJT_TAG = "ejt";

    // 江宁oa
    public static final String JN_OA_ACTIVITY = "com.fiberhome.gaea.client.html.activity.WelcomActivity";

    public static final String JN_OA_PKG = "com.fiberhome.exmobi.client.gaeaclientandroidedn15595";
    public static final String OA_ACTIVITY = "com.fiberhome.gaea.client.html.activity.WelcomActivity";
    /**
     * Not final because the static block below picks the value per build variant; the same holds
     * for the other non-final names and filenames here.
     */
    public static String GZQ_PKG = "cn.changxinsoft.workgroup";

    public static final String GZQ_ACTIVITY = "cn.changxinsoft.workgroup.RtxActivity";
    public static String CHILDHOSPITAL_PKG = "com.nj.childhospital";
    public static final String CHILDHOSPITAL_ACTIVITY = "com.nj.childhospital.ui.CHMainActivity";
    public static String SITE_MONITOR_PACKAGE = "com.talrolia.intelligenceportal.sitemonitor";
    public static final String SITE_MONITOR_ACTION = "com.cstor.test.MainActivity";
    public static final String SITE_MONITOR_APPNAME = "SiteMonitor";
    public static final String SITE_MONITOR_TAG = "sm";
    /**
     * Asset filename and package used together by openOA when it falls back to installing the
     * bundled APK.
     */
    public static final String OA_FILENAME = "jiangningoa.apk";

    public static String GZQ_FILENAME = "gongzuoquan.apk";
    public static final String GZQ_MSG_ACTIVITY = "cn.changxinsoft.workgroup.RtxActivity";
    public static String CHILDHOSPITAL_FILENAME = "njhospital.apk";
    public static final String OA_PKG = "com.fiberhome.exmobi.client.gaeaclientandroid129948";


    /**
     * Set by callers through setHomes; setPlug reads only the first entry's monitor status and
     * skips the check when the list is null or empty.
     */
    private List<HomeEntity> homes;

    static {
        // Runs once, when the class is first loaded, so the IpApplication instance must already
        // exist by then. The field initializers above run first, and this block overwrites them. A
        // GaoChun build gets its own workgroup and child hospital packages and APK names. Site
        // monitor uses the GaoChun package for both GaoChun and PuKou and the default package
        // otherwise.
        if (IpApplication.getInstance().isGaoChun()) {
            GZQ_PKG = "cn.changxinsoft.workgroupgaochun";
        } else {
            GZQ_PKG = "cn.changxinsoft.workgroup";
        }
        if (IpApplication.getInstance().isGaoChun()) {
            GZQ_FILENAME = "gongzuoquanGAOCHUN.apk";
        } else {
            GZQ_FILENAME = "gongzuoquan.apk";
        }
        if (IpApplication.getInstance().isGaoChun()) {
            CHILDHOSPITAL_PKG = "com.njgc.childhospital";
        } else {
            CHILDHOSPITAL_PKG = "com.nj.childhospital";
        }
        if (IpApplication.getInstance().isGaoChun()) {
            CHILDHOSPITAL_FILENAME = "NJGCHospital.apk";
        } else {
            CHILDHOSPITAL_FILENAME = "njhospital.apk";
        }

        if (IpApplication.getInstance().isGaoChun()) {
            SITE_MONITOR_PACKAGE = "com.talrolia.intelligenceportal_gaochun.sitemonitor";
        } else if (IpApplication.getInstance().isPuKou()) {
            SITE_MONITOR_PACKAGE = "com.talrolia.intelligenceportal_gaochun.sitemonitor";
        } else {
            SITE_MONITOR_PACKAGE = "com.talrolia.intelligenceportal.sitemonitor";
        }
    }


    /**
     * Launched by setPlugForFakePlug as an implicit action restricted to QINGAO_PACKAGE, with user
     * id, phone number and session token as extras.
     */
    public static final String QINGAO_ACTION = "com.talrolia.bodybuilding.activity.login.IntentActivity";
    public static final String QINGAO_APPNAME = "Bodybuilding";
    public static final String QINGAO_PACKAGE = "com.talrolia.bodybuilding";
    public static final String QINGAO_TAG = "qasx";

    public static final String CITY_3D_ACTION = "com.softwareexpo3d";
    public static final String CITY_3D_APPNAME = "Portal3dNav_Apkplug";
    public static final String CITY_3D_PACKAGE = "com.softwareexpo3d";
    public static final String CITY_3D_TAG = "pd";

    /**
     * 农嘉乐
     */
    public static final String CITY_NONGJIALE_ACTION = "com.jshx.mynj";
    public static final String CITY_NONGJIALE_APPNAME = "NJL";
    public static final String CITY_NONGJIALE_PACKAGE = "com.jshx.mynj";
    public static final String CITY_NONGJIALE_TAG = "njl";

    public static final String CITY_3DCG_ACTION = "com.th.YOG3DNavi_Plugin";
    public static final String CITY_3DCG_APPNAME = "YOG3DNavi_Android_Plugin";
    public static final String CITY_3DCG_PACKAGE = "com.th.YOG3DNavi_Plugin";
    public static final String CITY_3DCG_TAG = "ypd";

    public static final String QAGW_ACTION = "com.gfound.oyplatform.app.ProjOnline";
    public static final String QAGW_APPNAME = "YOGProj";
    public static final String QAGW_PACKAGE = "com.gfound.oyplatform.app";
    public static final String QAGW_TAG = "qagw";

    /**
     * Shared by every openWHJN call; the click listeners dismiss whatever dialog this field holds
     * at click time, which is the most recently created one.
     */
    private static SelfDialog dialog;

    public InstallPlugUtil(Context context) {
        this.context = context;
    }


    public List<HomeEntity> getHomes() {
        return homes;
    }

    public void setHomes(List<HomeEntity> homes) {
        this.homes = homes;
    }

    static PackageManager pm;

    /**
     * @return java.util.List<com.talrolia.intelligenceportal.model.city.plug.PluginBean>
     * @Description 获取所有已安装的插件(遍历全部)
     * @Params pm
     */
    public static List<PluginBean> getAllPlugins(PackageManager pm) {

        // Scans every installed package and keeps those that share the portal's sharedUserId,
        // excluding the host app itself, plus eight fixed plugin packages. Each match becomes a
        // PluginBean with label, package, versionCode and versionName. The returned list is the
        // static IpApplication.plugins itself, so callers see later refills.
        System.out.println("--getallplugins---");
        try {
            // Flag 0 is enough: packageName, sharedUserId, versionCode, versionName and
            // applicationInfo are filled without extra flags.
            List<PackageInfo> packlist = pm.getInstalledPackages(0);
            // Cleared before refilling so that apps uninstalled since the last scan drop out; if
            // an exception interrupts the loop, the list keeps only what was added before it.
            IpApplication.plugins.clear();
            for (PackageInfo pak : packlist) {
                String pkgName = pak.packageName;
                if (("com.talrolia.intelligence".equals(pak.sharedUserId) && !IpApplication.getInstance().getPackageName().equals(pkgName)) || pkgName.equals(CITY_3D_PACKAGE) || pkgName.equals(CITY_NONGJIALE_PACKAGE) || pkgName.equals(SITE_MONITOR_PACKAGE) || pkgName.equals(FAMILY_VIDEO_PACKAGE) || pkgName.equals(QINGAO_PACKAGE) || pkgName.equals(CITY_3DCG_PACKAGE) || pkgName.equals(QAGW_PACKAGE) || pkgName.equals(ZHJT_PACKAGE)) {
                    String lable = pm.getApplicationLabel(pak.applicationInfo).toString();
                    int version = pak.versionCode;
                    String versionName = pak.versionName;
                    PluginBean pb = new PluginBean();
                    pb.setVersionName(versionName);
                    pb.setLabel(lable);
                    pb.setPakageName(pkgName);
                    pb.setVersion(version);
                    IpApplication.plugins.add(pb);
                }
            }
        } catch (Exception e) {
            // Any failure, including one thrown while listing or labelling, surfaces as an
            // unchecked exception, so callers get no partial result value.
            throw new RuntimeException("Package manager has died", e);
        }
        return IpApplication.plugins;
    }

    /**
     * @return com.talrolia.intelligenceportal.model.city.plug.PluginBean
     * @Description 判断当前插件是否存在
     * @Params pakgeName    插件包名
     */
    public PluginBean isExistPlug(String pakgeName) {
        // Linear scan of the cached list that returns the first bean whose package name matches
        // exactly, or null; it sees only what the last getAllPlugins call stored.
        PluginBean bean = null;
        int size = IpApplication.plugins.size();
        for (int i = 0; i < size; i++) {
            if (IpApplication.plugins.get(i).getPakageName().equals(pakgeName)) {
                bean = IpApplication.plugins.get(i);
                break;
            }
        }
        return bean;
    }


    /**
     * @return void
     * @Description 弹框显示版本更新框
     * @Params intent       点击跳转的Activity
     * @Params type     0：安装；1：卸载；2：更新
     * @Params downLoadPath     下载路径
     * @Params tag      安装包文件名
     * @Params homePager    用于显示弹框的FragmentManager
     */

    public void showModuleDialog(String intent, final int type, final String downLoadPath, final String tag, final String plugType, FragmentManager homePager) {
        // Type selects the prompt: 0 asks to install, 1 to uninstall, 2 announces an update; any
        // other value leaves the message empty.
        String msg = "";
        String title = "提示";
        String cancelBtnTxt = "取 消";

        if (0 == type) {//安装
            msg = "是否确认安装？";
        } else if (1 == type) {//卸载
            msg = "是否确认卸载？";
        } else if (2 == type) {//更新
            msg = "有最新版本, 是否更新？";
        }
        String okBtnTxt = context.getResources().getString(R.string.exit_ok);
        // The OK text comes from resources while the title and cancel text are fixed strings.
        ConfirmTipDialog dialog = ConfirmTipDialog.newInstance(title, msg, cancelBtnTxt, okBtnTxt);
        dialog.show(homePager, "");
        dialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                // Only types 0 and 2 start a download; both encode spaces as %20 first, because
                // HttpGet parses the string as a URI and throws IllegalArgumentException on a raw
                // space.
                if (0 == type) {//安装
                    startDownload(downLoadPath.replaceAll(" ", "%20"), tag);
                } else if (2 == type) {//更新
                    startDownload(downLoadPath.replaceAll(" ", "%20"), tag);
                }
            }
        });
        dialog.setCancelListener(new CustomDialogListener() {

            @Override
            public void Onclick() {
                // Refers to the local dialog, which the anonymous class captures, not the static
                // SelfDialog field.
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the progress screen before starting the download, so cityHandler's progress and close
     * messages have a DownloadProgressDialog to act on. execute() queues the Task on AsyncTask's
     * default executor.
     */
    public void startDownload(String downLoadPath, String tag) {
        Intent intent = new Intent(context, DownloadProgressDialog.class);
        context.startActivity(intent);
        Task task = new Task(tag, downLoadPath);
        task.execute();
    }

    /**
     * Static, so it binds to the looper of the thread that first loads this class. The callback
     * returns false, so Handler's own empty handleMessage still runs. openExternalAPK only posts
     * Runnables to it to start the installer or show a toast on that looper.
     */
    private static Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {

            return false;
        }
    });

    /**
     * Created per instance on the constructing thread's looper, and receives Task's status codes.
     * 1 carries progress in KB (arg1 loaded, arg2 total). 2 closes the progress screen, and 3
     * closes it with a failure toast. 4 and 5 show a success toast, and 6 shows a failure toast
     * without closing.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    DownloadProgressDialog.getInstance().updateProgress(msg.arg1, msg.arg2);
                    break;
                }
                case 2: {
                    DownloadProgressDialog.getInstance().closseProgressDialog();
                    break;
                }

                case 3: {
                    DownloadProgressDialog.getInstance().closseProgressDialog();
                    ToastUtils.makeText(context, "插件下载失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 4: {
                    ToastUtils.makeText(context, "插件下载成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 5: {
                    ToastUtils.makeText(context, "插件下载成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 6: {
                    ToastUtils.makeText(context, "插件下载失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    /**
     * @return void
     * @Description 下载安装包并启动安装
     * @Params tag   安装包文件名
     * @Params url   下载地址
     */
    public class Task extends AsyncTask<Object, Object, Object> {
        /**
         * Downloads one APK from url into the app's files directory under apkName, then hands it
         * to the package installer. Status reaches the UI thread only as cityHandler messages.
         */
        String url;
        String apkName;

        public Task(String tag, String url) {
            this.apkName = tag;
            this.url = url;
        }

        /**
         * Returns null in every case; outcomes are reported as messages: 1 while reading, 6 if the
         * installer cannot be launched, 2 after the install attempt, and 3 if the request or write
         * fails.
         */
        @Override
        protected Object doInBackground(Object... arg0) {

            FileOutputStream os = null;
            Intent myIntent = null;
            InputStream is = null;

            // Sixty-second limits apply to connecting, to each socket read, and to obtaining a
            // connection from the connection manager.
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
            HttpConnectionParams.setSoTimeout(params, 60 * 1000);
            ConnManagerParams.setTimeout(params, 60 * 1000);
            HttpGet request = new HttpGet(url);

            try {
                HttpResponse httpResponse = null;
                httpResponse = httpClient.execute(request);
                HttpEntity entity = httpResponse.getEntity();
                // Returns -1 when the server sends no length; the progress total then becomes -1 /
                // 1024 = 0 in integer division.
                long length = entity.getContentLength();
                LogUtil.i("DownLoadNewAppSer", "length is " + length);
                int loaded = 0;
                is = entity.getContent();
                // An existing file with the same name is truncated by the FileOutputStream below,
                // so a repeated download of one version replaces the old copy.
                File file = new File(context.getFilesDir(), apkName);
                if (is != null) {

                    os = new FileOutputStream(file);
                    // Copies in 2 KB chunks and counts bytes in loaded for progress reporting.
                    byte buf[] = new byte[1024 * 2];
                    int len;
                    long currentTimeMillis = System.currentTimeMillis();
                    while ((len = is.read(buf)) != -1) {
                        long nowTime = System.currentTimeMillis();
                        os.write(buf, 0, len);
                        loaded += len;
                        // 每秒最多更新一次进度
                        if (nowTime - currentTimeMillis > 1000) {
                            // Reports at most once per second, and only after more than 1000 ms
                            // since the last report, so a download that ends within a second sends
                            // no progress. For example, loaded 524288 bytes of 2097152 sends arg1
                            // 512 and arg2 2048.
                            currentTimeMillis = nowTime;
                            Message msg = cityHandler.obtainMessage();
                            msg.what = 1;
                            msg.arg1 = loaded / 1024;
                            msg.arg2 = (int) (length / 1024);
                            msg.sendToTarget();
                        }
                    }
                }
                // The stream must be flushed and closed before the installer reads the file. The
                // second close in the finally block does nothing more, since
                // FileOutputStream.close can be called repeatedly.
                os.flush();
                if (os != null) {
                    os.close();
                }


                try {
                    // Every launch of another app in this class sets this same flag before
                    // starting it.
                    ConstRegister.isShowGrid = true;
                    // The file sits in private storage, so it is made world-readable (rw-r--r--)
                    // for the installer, which runs in another process, to read it through the
                    // file path.
                    chmod("644", file.getAbsolutePath());
                    myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setDataAndType(
                            Uri.parse("file://" + file.getAbsolutePath()),
                            "application/vnd.android.package-archive");
                    // A failure to start the installer is caught here, so message 2 still follows
                    // and closes the progress screen after toast 6.
                    context.startActivity(myIntent);
                } catch (Exception e) {
                    cityHandler.sendEmptyMessage(6);
                    e.printStackTrace();
                }

                cityHandler.sendEmptyMessage(2);

            } catch (Exception e) {
                // Network or write failures skip the install and send 3, which closes the progress
                // screen and shows the failure toast.
                cityHandler.sendEmptyMessage(3);
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


    }

    /**
     * @return void
     * @Description 授予权限
     * @Params permission
     * @Params path
     */
    public static void chmod(String permission, String path) {
        // Spawns the system chmod binary and does not wait for it or check its exit status.
        // Runtime.exec splits the command on whitespace, so a path containing spaces arrives as
        // several arguments. Failure to start the process is only printed.
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean hasPlugVersion(InstallPlugUtil install, Context context, FragmentManager fragmentManager, String plugFileName, String Tag, String activity, String packageName) {
        // The result depends only on whether the package is in the cached plugin list from the
        // last getAllPlugins call.
        PluginBean plugBean = install.isExistPlug(packageName);
        PlugVersion version = PlugUtil.versionMap.get(Tag);
        return plugBean != null;
    }

    public void setPlug(final InstallPlugUtil install, final Context context, FragmentManager fragmentManager, final String plugFileName, String Tag, String activity, String packageName) {
        try {
            // Decision order: an installed plugin with a newer server version gets an update
            // prompt, an installed plugin otherwise launches, and a missing plugin is downloaded
            // or offered for install if the server knows it.
            PluginBean plugBean = install.isExistPlug(packageName);//判断当前插件是否存在
            PlugVersion version = PlugUtil.versionMap.get(Tag);
            if (plugBean != null) {//存在
                // Updates only when the server reports a nonzero curVersion strictly above the
                // installed versionCode; installed 5 with server 7 prompts, while server 0 or 5
                // launches the app as is.
                if (version != null && version.getCurVersion() != 0 && version.getCurVersion() > plugBean.getVersion()) {
                    String serviceMedicalUrl = version.getDownloadpath().trim();
                    // Names the download file from the plugin filename and server version name,
                    // e.g. "SiteMonitor" with "1.2" gives "SiteMonitor_1.2.apk".
                    String apkName = plugFileName + "_" + version.getVersionName().trim() + ".apk";
                    install.showModuleDialog(activity, 2, serviceMedicalUrl, apkName, Tag, fragmentManager);
                } else {
                    ConstRegister.isShowGrid = true;
                    Intent intent = new Intent();
                    // Launches by implicit action; only the site monitor and family video actions
                    // get the device, user and version extras below.
                    intent.setAction(activity);
                    if (activity.equals(SITE_MONITOR_ACTION) || activity.equals(FAMILY_VIDEO_ACTION)) {
                        intent.putExtra("devId", IpApplication.getInstance().getDeviceId_2());
                        intent.putExtra("userType", IpApplication.getInstance().getRealNameState());
                        intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
                        intent.putExtra("appVersion", IpApplication.getInstance().getAppVersion());
                        intent.putExtra("osVersion", IpApplication.getInstance().getOsVersion());

                        // Requires a "yogcgjk" entry in moduleMap; without it the lookup yields
                        // null, and the resulting exception lands in the outer catch with the
                        // open-failed toast.
                        intent.putExtra("appName", IpApplication.moduleMap.get("yogcgjk").getVALUE());
                        if (activity.equals(FAMILY_VIDEO_ACTION)) {//视频监控
                            intent.putExtra("appName", IpApplication.moduleMap.get("yogcgjk").getVALUE());
                            // Raises the family-info-changed flag whenever the video plugin is
                            // launched.
                            FamilyUtil.setFamilyInfoChanged(true);
                            // 获取购买链接
                            if (IpApplication.configMap.containsKey("buycarmer_url")) {
                                intent.putExtra("path", IpApplication.configMap.get("buycarmer_url").getValue());
                            }
                            // When the first home reports a monitor status above zero, the action
                            // switches to the video app's index screen; this literal equals
                            // FAMILY_VIDEO_INDEX_ACTION.
                            if (homes != null && !homes.isEmpty() && homes.get(0).getMonitorStatus() > 0) {
                                intent.setAction("com.talrolia.intelligenceportal.video.IndexActivity");
                            }
                        } else if (SITE_MONITOR_PACKAGE.equals(packageName)) {
                            // The explicit package makes the action resolve only inside the site
                            // monitor package chosen for this build variant.
                            intent.setPackage(SITE_MONITOR_PACKAGE);
                        }
                    }
                    context.startActivity(intent);
                }
            } else {//不存在
                // Without a server version entry there is nothing to download, so the user only
                // gets a no-data toast.
                if (version == null) {
                    ToastUtils.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                String downloadpath = version.getDownloadpath().trim();
                String apkName = plugFileName + "_" + version.getVersionName().trim() + ".apk";
                // Site monitor downloads at once on this instance with no confirmation, while
                // every other plugin asks first through the given install helper with type 0.
                if (activity.equals(SITE_MONITOR_ACTION)) {
                    startDownload(downloadpath.replaceAll(" ", "%20"), apkName);
                } else {
                    install.showModuleDialog(activity, 0, downloadpath, apkName, Tag, fragmentManager);
                }

            }

        } catch (Exception e) {
            // Any exception, such as a missing download path or a null version name, ends in a
            // single open-failed toast.
            e.printStackTrace();
            ToastUtils.makeText(context, "插件打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void setPlugForFakePlug(final InstallPlugUtil install, final Context context, FragmentManager fragmentManager, final String plugFileName, String Tag, final String activity, String packageName) {
        try {
            PluginBean plugBean = install.isExistPlug(packageName);//判断当前插件是否存在
            if (plugBean != null) {//存在
                // Handles two actions when the plugin is installed; for any other action nothing
                // is launched. Both branches add NEW_TASK so the context need not be an Activity.
                if (activity.equals(QINGAO_ACTION)) {
                    ConstRegister.isShowGrid = true;
                    Intent intent = new Intent();
                    intent.setAction(activity);
                    intent.setPackage(packageName);
                    intent.putExtra("uuid", IpApplication.getInstance().getUserId_2());
                    intent.putExtra("phoneNum", IpApplication.getInstance().getTelPhone());
                    intent.putExtra("token", IpApplication.getInstance().getSessionToken());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else if (activity.equals(QAGW_ACTION)) {
                    ConstRegister.isShowGrid = true;
                    Intent intent = new Intent();
                    // This plugin is started by explicit component, package plus activity class,
                    // instead of by action.
                    ComponentName cn = new ComponentName(packageName, activity);
                    intent.setComponent(cn);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {//不存在
                String downloadpath = "";
                if (TextUtils.isEmpty(downloadpath)) {
                    ToastUtils.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }

                String apkName = plugFileName + ".apk";
                install.showModuleDialog(activity, 0, downloadpath, apkName, Tag, fragmentManager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isAvilible(Context context, String pkgName, String fileName) {

        try {

            // The properties file must have an entry for fileName; a missing entry throws, which
            // shows the error toast and returns false, whether or not the app is installed.
            String pkgVersion = "externalapp" + File.separator + "versions.properties";
            Properties props = new Properties();
            props.load(context.getAssets().open(pkgVersion));
            int checkPkgVer = Integer.parseInt(props.getProperty(fileName, "-1"));
            if (checkPkgVer == -1) {
                throw new Exception("version not configed!");
            }
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(
                    0);

            // Compares package names case-insensitively in the order returned by
            // getInstalledPackages. If JN_OA_PKG comes before pkgName, that app is launched and
            // false is returned, so openExternalAPK then also copies and installs the requested
            // APK.
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equalsIgnoreCase(JN_OA_PKG)) {
                    openJNOA(context);
                    return false;
                }

                if (pinfo.get(i).packageName.equalsIgnoreCase(pkgName)) {
                    return true;

                }
            }

        } catch (Exception e) {
            ToastUtils.makeText(context, "pkg check Avilible error！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isAvilibleJN_OA(Context context) {

        try {
            // Same case-insensitive scan as the methods below, here for JN_OA_PKG; errors show a
            // toast and give false.
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equalsIgnoreCase(JN_OA_PKG)) {
                    return true;
                }
            }

        } catch (Exception e) {
            ToastUtils.makeText(context, "pkg check Avilible error！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAvilibleLZMX(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equalsIgnoreCase(LZMX_PKG)) {
                    return true;
                }
            }

        } catch (Exception e) {
            ToastUtils.makeText(context, "pkg check Avilible error！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isAvilibleWHJN(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                // Looks for one fixed package name, the same one openWHJN launches.
                if (pinfo.get(i).packageName.equalsIgnoreCase("io.dcloud.H5C094DF0")) {
                    return true;
                }
            }

        } catch (Exception e) {
            ToastUtils.makeText(context, "pkg check Avilible error！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return false;
    }


    public static void receiveGZQMessage(Context context, Bundle bundle) {

        // Forwards the push payload stored under JPushInterface.EXTRA_MESSAGE to the workgroup
        // activity together with login extras; bundle must not be null. When isAvilible returns
        // false, the user only sees a toast, although isAvilible may have launched the OA app.
        String pkgName = GZQ_PKG;
        String fileName = GZQ_FILENAME;
        if (isAvilible(context, pkgName, fileName)) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(GZQ_PKG, GZQ_ACTIVITY);
            intent.setComponent(cn);
            intent.putExtra("name", IpApplication.getInstance().getUserId_2());// 工作圈登录用户名
            intent.putExtra("password", "123456");// 工作圈登录密码
            intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
            intent.putExtra("deviceId", IpApplication.getInstance().getDeviceId_2());
            intent.putExtra("isStartFromReceiver", true);
            intent.putExtra("message", bundle.getString(JPushInterface.EXTRA_MESSAGE));
            context.startActivity(intent);

        } else {
            ToastUtils.makeText(context, "无法解析工作圈消息，请确认已经安装工作圈并且已更新到最新版本！", Toast.LENGTH_SHORT).show();

        }

    }


    public static void openGZQ(Context context) {

        ConstRegister.isShowGrid = true;
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(GZQ_PKG, GZQ_ACTIVITY);
        intent.setComponent(cn);
        intent.putExtra("name", IpApplication.getInstance().getUserId_2());// 工作圈登录用户名
        intent.putExtra("password", "123456");// 工作圈登录密码
        // This path sends the push registration ID as deviceId, whereas receiveGZQMessage sends
        // getDeviceId_2.
        intent.putExtra("deviceId", JPushInterface.getRegistrationID(context));
        intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
        // Brings an existing instance forward and clears activities above it instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The launch goes through openExternalAPK, which may open the OA app or install the
        // bundled APK instead.
        openExternalAPK(context, GZQ_FILENAME, GZQ_PKG, intent);
    }


    public static void openJNOA(Context context) {
        String account = IpApplication.getInstance().getUserName();
        String mobile = IpApplication.getInstance().getTelPhone();
        String idcard = IpApplication.getInstance().getIdNumber();

        // NEW_TASK lets a non-Activity context start it; if the package is absent, startActivity
        // throws ActivityNotFoundException to the caller.
        Intent startIntent = new Intent();
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.setClassName(JN_OA_PKG, "com.fiberhome.gaea.client.html.activity.WelcomActivity");
        context.startActivity(startIntent);
    }

    public static void openWHJN(final Context context) {
        // Launches the fixed package's entry class when installed; otherwise it asks whether to
        // open an app store page for it.
        if (isAvilibleWHJN(context)) {
            String geturl = "io.dcloud.H5C094DF0";
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(geturl, "io.dcloud.PandoraEntry");
            context.startActivity(intent);
        } else {
            dialog = new SelfDialog(context);
            dialog.setTitle("提示");
            dialog.setMessage("您暂未安装文化江宁APP，请前往应用市场下载！");
            dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    String geturl = "io.dcloud.H5C094DF0";
                    openApplicationMarket(geturl, context);
                    dialog.dismiss();
                }
            });
            dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public static void openChildHospital(final Context context) {

    }

    private static void openApplicationMarket(String appPkg, Context context) {
        try {
            String url = "market://details?id=" + appPkg;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(url));
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            String url = "http://zhushou.360.cn/detail/index/soft_id/3913769?recrefer=SE_D_%E6%96%87%E5%8C%96%E6%B1%9F%E5%AE%81";
            openLinkBySystem(url, context);
        }
    }

    private static void openLinkBySystem(String url, Context context) {
        // Has no catch, so a device with no browser makes the exception propagate to
        // openApplicationMarket's caller.
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setData(Uri.parse(url));
        context.startActivity(localIntent);
    }

    public static void openOA(Context context) {
        String account = IpApplication.getInstance().getUserName();
        String mobile = IpApplication.getInstance().getTelPhone();
        String idcard = IpApplication.getInstance().getIdNumber();

        Intent startIntent = new Intent();
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same launch as openJNOA but for OA_PKG, routed through openExternalAPK so a missing app
        // is installed from assets.
        startIntent.setClassName(OA_PKG, "com.fiberhome.gaea.client.html.activity.WelcomActivity");
        openExternalAPK(context, OA_FILENAME, OA_PKG, startIntent);
    }

    /**
     * @return void
     * @Description 打开第三方应用
     * @Params filename     应用的文件名称
     * @Params pkgName      应用的包名
     * @Params startIntent
     */
    public static void openExternalAPK(Context context, String filename, String pkgName, Intent startIntent) {
        // JN OA takes precedence: if it is installed, it is opened instead of the requested app.
        // Otherwise an app that isAvilible does not report is installed from
        // assets/externalapp/filename, and an app it does report is started with startIntent.
        try {
            if (isAvilibleJN_OA(context)) {
                openJNOA(context);

            } else {
                if (!isAvilible(context, pkgName, filename)) {

                    InputStream is = context.getAssets().open(EXAPPPATH + File.separator + filename);
                    // Creates the myjn folder on external storage, then deletes any old copy so
                    // the asset is written fresh.
                    new File(Environment.getExternalStorageDirectory() + File.separator + "myjn").mkdirs();
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "myjn" + File.separator + filename);
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);

                        // 创建数据缓冲区
                        byte[] buffer = new byte[1024];
                        // 定义读取的长度
                        int len1 = 0;
                        // 循环读取assets目录下的文件
                        while ((len1 = is.read(buffer, 0, buffer.length)) != -1) {
                            // 写入到sdcard目录下 将读取的内容写入到指定文件中
                            fos.write(buffer, 0, len1);
                        }
                        // Flushes before the finally block closes both streams, so the installer
                        // sees the whole APK.
                        fos.flush();
                    } finally {
                        is.close();
                        if (fos != null) {
                            fos.close();
                        }
                    }
                    // Starts the installer through mHandler so the startActivity call runs on that
                    // handler's looper; NEW_TASK is needed because context may not be an Activity.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myIntent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
                            context.startActivity(myIntent);
                        }
                    });
                } else {
                    context.startActivity(startIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure toast is also posted to mHandler, because a toast needs a looper thread
            // and this method may run elsewhere.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(context, "应用打开失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * RSA-encrypts the UTF-8 bytes with the embedded public key and Base64-encodes the result;
     * returns null when encryption fails.
     */
    private static String encryptByPublicKey(String s) {
        String name = null;
        try {
            byte[] publicEncrypt = RSAUtils.encryptByPublicKey(s.getBytes("UTF-8"), publicKey);
            name = Base64Utils.encode(publicEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Plain Base64 of the UTF-8 bytes with no encryption; returns null on failure.
     */
    private static String base64(String s) {
        String name = null;
        try {
            byte[] publicEncrypt = s.getBytes("UTF-8");
            name = Base64Utils.encode(publicEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Applies three layers: RSA encryption, Base64, URL-encoding of that text, then Base64 of the
     * encoded bytes again. Returns null if any step throws.
     */
    private static String encrypt(String s) {
        String name = null;
        try {
            byte[] publicEncrypt = RSAUtils.encryptByPublicKey(s.getBytes("UTF-8"), publicKey);
            String base64 = Base64Utils.encode(publicEncrypt);
            name = Base64Utils.encode(URLEncoder.encode(base64, "UTF-8").getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }
}
