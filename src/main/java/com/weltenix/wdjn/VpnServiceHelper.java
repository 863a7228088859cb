/*
 * Wraps a VPN client's app-side plumbing behind a lazily created singleton. Its jobs are loading
 * native libraries, binding to VpnStateService for state and error queries, starting the control,
 * detail, import and log activities, and reading and writing stored profiles through
 * VpnProfileDataSource. Nearly all state lives in static fields shared by every caller. mContext
 * is set by initBind and backs the database calls, the binding and activity starts; appContext is
 * set by init and backs getErrorText. Each storage call opens a fresh data source and closes it
 * before returning. Connect and disconnect normally go to VpnProfileControlActivity as intent
 * actions; only disconnectProfileNosense calls the bound service directly.
 */
package com.weltenix.wdjn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.data.VpnType;
import com.weltenix.wdjn.logic.TrustedCertificateManager;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.vpn.security.CertificateInfo;
import com.weltenix.vpn.security.LocalCertificateKeyStoreProvider;
import com.weltenix.wdjn.ui.LogActivity;
import com.weltenix.wdjn.ui.VpnDetailForQutunActivity;
import com.weltenix.wdjn.ui.VpnProfileControlActivity;
import com.weltenix.wdjn.ui.VpnProfileDetailActivity;
import com.weltenix.wdjn.ui.VpnProfileImportActivity;
import com.weltenix.wdjn.utils.RangeSet;
import com.weltenix.wdjn.utils.TextUtils2;
import com.synelix.qt_skf.UsbHostHandle;

import java.io.File;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.strongswan.android.utils.Utils;

/**
 * Only mServiceConnection is an instance field; everything else is static, so getInstance() and
 * any other instance share the same context, binding flag and service reference.
 */
public class VpnServiceHelper {
    public static final int TYPE_ADD_OR_MODIFY = 1000; //新建模式
    public static final int TYPE_EDIT_OR_MODIFY = 1001; //编辑模式
    /**
     * Also the request code launchImportActivity passes to startActivityForResult.
     */
    public static final int TYPE_TO_IMPORT = 1002; //导入vpn模式
    /**
     * Request code used by both edit launchers, so a result handler cannot tell launch from
     * launch_new by the code alone.
     */
    public static final int TYPE_TO_EDIT = 1003; //编辑前跳转模式
    static String TAG = VpnServiceHelper.class.getSimpleName();
    /**
     * Set only by initBind; storage methods, activity starts and the binding all read it, so they
     * depend on initBind having run.
     */
    public static Context mContext = null;
    public static final String BC_VPN_CONFIG = "bc_vpn_config";
    public static final String DIS_CONNECT = "DIS_CONNECT";
    public static final String START_LOGIN = "START_LOGIN";
    /**
     * Becomes true only after every loadLibrary call returns; an UnsatisfiedLinkError leaves it
     * false, so the next init or initBind tries again.
     */
    private static Boolean librariesLoaded = false;
    private static Context appContext;
    /**
     * Set just before bindService is called and cleared by free; it keeps initBind from binding a
     * second time.
     */
    private static Boolean serviceBound = false;
    /**
     * Filled asynchronously by onServiceConnected, so it is still null right after initBind
     * returns; state queries fall back to defaults until then.
     */
    private static VpnStateService vpnStateService;

    static {
        // Registered once when the class initializes, so the provider is present before any method
        // here asks for a KeyStore.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    /**
     * Initial connection object; initBind replaces it before binding, and free unbinds whatever
     * the field holds then, which is the object initBind bound.
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vpnStateService = ((VpnStateService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnStateService = null;
        }
    };

    /**
     * Load the required native libraries
     */
    static void loadNativeLibraries() {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 18 each dependency of androidbridge is loaded explicitly and in dependency
        // order, because older Android linkers do not look up an app's own libraries when
        // resolving dependencies. Newer releases need only androidbridge.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            System.loadLibrary("strongswan");
            System.loadLibrary("tpmtss");
            System.loadLibrary("tncif");
            System.loadLibrary("tnccs");
            System.loadLibrary("imcv");
            System.loadLibrary("charon");
            System.loadLibrary("ipsec");
        }
        System.loadLibrary("androidbridge");
        librariesLoaded = true;
    }

    /**
     * The instance is created on the first call, through the holder class.
     */
    public static VpnServiceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Opens the detail screen with no "_id" extra and requests no result.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, VpnProfileDetailActivity.class);
        activity.startActivity(intent);
    }

    public static void launchImportActivity(Activity activity) {
        Intent intent = new Intent(activity, VpnProfileImportActivity.class);
        activity.startActivityForResult(intent, TYPE_TO_IMPORT);
    }

    /**
     * Starts LogActivity with the given context as is; unlike connectProfile and
     * disconnectProfile, it adds no task flag.
     */
    public static void launchLogActivity(Context context) {
        Intent intent = new Intent(context, LogActivity.class);
        context.startActivity(intent);
    }

    /**
     * Start profile details activity to edit profile with given id.
     */
    public static void launch(Activity activity, long profileId) {
        // The profile id travels in the "_id" extra, and the result returns under request code
        // TYPE_TO_EDIT.
        Intent intent = new Intent(activity, VpnProfileDetailActivity.class);
        intent.putExtra("_id", profileId);
        activity.startActivityForResult(intent, TYPE_TO_EDIT);
    }

    /**
     * Same extra and request code as launch(Activity, long), but opens VpnDetailForQutunActivity.
     */
    public static void launch_new(Activity activity, long profileId) {
        Intent intent = new Intent(activity, VpnDetailForQutunActivity.class);
        intent.putExtra("_id", profileId);
        activity.startActivityForResult(intent, TYPE_TO_EDIT);
    }

    /**
     * Writes a static field of TowardsTypeHolder, so the value applies to the whole process rather
     * than to one instance.
     */
    public static void setVpnTowardsType(VpnProfile.VpnTowardsType towardsType) {
        TowardsTypeHolder.towardsType = towardsType;
    }

    /**
     * Seeds the database from the vpnprofile.json asset. The context argument is used only to read
     * the asset; the insert goes through mContext, so initBind must have run. If parsing throws
     * JSONException, the empty VpnProfile created above is inserted instead. Credentials are
     * cleared so the stored default carries none; connectProfile(String, String) writes them into
     * the last stored profile later.
     */
    public void addDefaultProfile(Context context) {

        String client = null;
        VpnProfile vpnProfile = new VpnProfile();
        try {
            client = TextUtils2.readAsset("vpnprofile.json", context);
            vpnProfile = vpnProfile.parseProfile(client);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        vpnProfile.setUsername(null);
        vpnProfile.setPassword(null);

        getInstance().insertProfile(vpnProfile);
    }

    /**
     * Takes the last profile from getProfileList, writes the given credentials into it, saves them
     * with updateProfile and then starts the connection by UUID. getProfileList runs twice,
     * opening the database each time; with no stored profiles, get(-1) throws
     * IndexOutOfBoundsException.
     */
    public void connectProfile(String username, String user_passwd) {
        VpnProfile vpnProfile = getProfileList().get(getProfileList().size() - 1);
        vpnProfile.setUsername(username);
        vpnProfile.setPassword(user_passwd);
        updateProfile(vpnProfile);
        connectProfile(vpnProfile);
    }


    /**
     * Loads the row by id first, because the data source deletes by profile object; returns
     * whatever deleteVpnProfile reports.
     */
    public boolean deleteProfile(long id) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(mContext);
        dataSource.open();
        VpnProfile vpnProfile = dataSource.getVpnProfile(id);
        boolean success = dataSource.deleteVpnProfile(vpnProfile);
        dataSource.close();
        return success;
    }

    /**
     * 中断 VPN连接.
     * 通过DISCONNECT动作启动VpnProfileControlActivity执行中断VPN连接操作
     */
    public void disconnectProfile() {
        if (mContext != null) {
            Intent main = new Intent(mContext, VpnProfileControlActivity.class);
            main.setAction("com.weltenix.qutun.action.DISCONNECT");
            // mContext may be a non-Activity context, and starting an activity from one requires
            // FLAG_ACTIVITY_NEW_TASK.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(main);
        } else {
            Log.e(TAG, "context null err, do you forget to ini something ???");
        }
    }

    /**
     * 直接调用vpnStateService的disconnect进行中断；
     * 中断 VPN连接.
     */
    public void disconnectProfileNosense() {
        if (mContext != null) {
            // Does nothing, and logs nothing, if the service has not connected yet.
            if (vpnStateService != null) {
                vpnStateService.disconnect();
            }
        } else {
            Log.e(TAG, "context null err, do you forget to ini something ???");
        }
    }


    public void free() {
        // Unbinds only while a binding made by initBind is outstanding.
        if (serviceBound) {
            serviceBound = false;
            // Unbinds through the application context because initBind bound through it, using the
            // same connection object.
            mContext.getApplicationContext().unbindService(mServiceConnection);
            // Cleared by hand because Android does not call onServiceDisconnected for an explicit
            // unbind.
            vpnStateService = null;
        }
    }

    /**
     * Returns the context stored by init, not mContext; it is null until init has run.
     */
    public Context getApplicationContext() {
        return appContext;
    }

    /*
     * 获取VPN状态
     * */
    public String getConnectStatue() {
        // Reports UNKOWN until the bound service has connected, and again after free.
        if (vpnStateService != null) {
            return vpnStateService.getState().name();
        } else {
            return VpnStateService.State.UNKOWN.name();
        }
    }

    public String getErrorText() {

        if (vpnStateService == null) {
            return "";
        }
        // The service supplies a string resource id, resolved here through appContext, so init
        // must have run.
        String errorText = getApplicationContext().getString(vpnStateService.getErrorText());
        // A generic error is returned as an empty string, the same as having no service, so
        // callers show text only for specific errors.
        if (errorText.equals(getApplicationContext().getString(R.string.error_generic))) {
            errorText = "";
        }

        return errorText;
    }

    /**
     * Parses the trimmed field text; empty or non-numeric text gives null instead of an exception.
     * For example, " 42 " gives 42 and "4x" gives null.
     */
    public Integer getInteger(EditText editText) {
        Integer value = null;
        String text = editText.getText().toString().trim();
        try {
            if (!text.isEmpty()) {
                value = Integer.valueOf(text);
            }
        } catch (NumberFormatException e) {

        }
        return value;
    }

    /**
     * Unlike the EditText overload, this does not trim, so " 42" fails to parse and gives null. A
     * null text throws NullPointerException, since only NumberFormatException is caught.
     */
    public Integer getInteger(String text) {
        Integer value = null;
        try {
            if (!text.isEmpty()) {
                value = Integer.valueOf(text);
            }
        } catch (NumberFormatException e) {

        }
        return value;
    }

    public List<String> getList(String cidrItems) {
        List<String> items = new ArrayList<String>(Arrays.asList(cidrItems.split("%2B")));
        return items;
    }

    /**
     * Opens its own data source and closes it before returning, so no handle stays open between
     * calls.
     */
    public VpnProfile getProfile(UUID uuid) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(mContext);
        dataSource.open();
        VpnProfile vpnProfile = dataSource.getVpnProfile(uuid);
        dataSource.close();
        return vpnProfile;
    }

    /**
     * Same open, read and close pattern, keyed by row id instead of UUID.
     */
    public VpnProfile getProfile(long id) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(mContext);
        dataSource.open();
        VpnProfile vpnProfile = dataSource.getVpnProfile(id);
        dataSource.close();
        return vpnProfile;
    }

    /**
     * The last element of this list is the profile that connectProfile(String, String) updates and
     * connects.
     */
    public List<VpnProfile> getProfileList() {
        VpnProfileDataSource vpnProfileDataSource = new VpnProfileDataSource(mContext);
        vpnProfileDataSource.open();
        List<VpnProfile> vpnProfilesList = vpnProfileDataSource.getAllVpnProfiles();
        vpnProfileDataSource.close();
        return vpnProfilesList;
    }

    /**
     * 保存应用上下文，加载本地库并启动USB Key处理
     */
    public void init(Context context) {
        // Only appContext is set here; mContext is left as it was, so storage and connect calls
        // still need initBind.
        setAppContext(context);
        // Skips a second load when initBind has already loaded the libraries.
        if (!librariesLoaded) {
            loadNativeLibraries();
        }
        //加载完lib后调用
        new UsbHostHandle(context).UsbHostHandleStart();
    }

    /**
     * 绑定VPN状态查询服务，不再需要时应调用 free() 释放绑定，避免内存泄露
     *
     * @see #free()
     */
    public void initBind(Context context) {
        // mContext is replaced on every call, even when already bound; the binding itself uses the
        // application context.
        mContext = context;
        if (!librariesLoaded) {
            loadNativeLibraries();
        }
        // Keeps a single binding; binding again with a new connection object would leave the
        // earlier one with no matching unbind in free.
        if (serviceBound) {
            return;
        }
        // Marked before binding, so the early return above also applies while the connection is
        // still pending.
        serviceBound = true;
        // A fresh connection object replaces the field for each new binding, and free later
        // unbinds this same object.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                vpnStateService = ((VpnStateService.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                vpnStateService = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if needed, and binding through the application
        // context keeps the binding from being tied to one Activity's lifetime. The returned flag
        // is only logged.
        boolean flag = mContext.getApplicationContext().bindService(new Intent(mContext, VpnStateService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
        Log.e("bind", "flag " + flag);
    }

    /**
     * Stores through mContext; the overload below takes an explicit context and so does not depend
     * on initBind.
     */
    public VpnProfile insertProfile(VpnProfile vpnProfile) {
        VpnProfileDataSource vpnProfileDataSource = new VpnProfileDataSource(mContext);
        vpnProfileDataSource.open();
        VpnProfile insertedProfile = vpnProfileDataSource.insertProfile(vpnProfile);
        vpnProfileDataSource.close();
        return insertedProfile;
    }

    public VpnProfile insertProfile(Context context, VpnProfile vpnProfile) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(context);
        dataSource.open();
        VpnProfile insertedProfile = dataSource.insertProfile(vpnProfile);
        dataSource.close();
        return insertedProfile;
    }

    /**
     * 连接指定的Profile
     */
    public void connectProfile(VpnProfile profile) {
        if (mContext != null) {
            // Only the UUID string is put in the intent, not the profile object, so unsaved
            // changes to profile do not travel with it.
            Intent intent = new Intent(mContext, VpnProfileControlActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.weltenix.qutun.action.START_PROFILE");
            intent.putExtra("com.weltenix.qutun.VPN_PROFILE_ID", String.valueOf(profile.getUUID()));
            mContext.startActivity(intent);
        } else {
            Log.e(TAG, "context null err, do you forget to ini something ???");
        }
    }

    /**
     * 保留必需的账号参数
     */
    public VpnProfile saveProfile(VpnProfile profile) {
        // Builds a new profile from the given one and always inserts it, never updates. Empty
        // strings become null, and -1 values become null or a default: port -1 gives null, NAT
        // keepalive -1 gives 20, flags -1 gives 0.
        VpnProfile saveProfile = new VpnProfile();
        saveProfile.setGateway((profile.getGateway() == null
                || profile.getGateway().isEmpty()) ? null : profile.getGateway()); //网关
        // An empty name falls back to the gateway, which may itself be null.
        saveProfile.setName((profile.getName() == null
                || profile.getName().isEmpty()) ? profile.getGateway() : profile.getName());//名字
        // A missing or -1 type defaults to IKEV1_PSK_XAUTH, and the credential and certificate
        // blocks below depend on the type chosen here.
        saveProfile.setVpnType((profile.getVpnType() == null
                || profile.getVpnType().getValue() == -1) ? VpnType.IKEV1_PSK_XAUTH : profile.getVpnType());//模式

        // Username and password are copied only for types with USER_PASS; otherwise they stay
        // unset in the copy.
        if (saveProfile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS)) {
            saveProfile.setUsername((profile.getUsername() == null
                    || profile.getUsername().isEmpty()) ? null : profile.getUsername());//用户名
            saveProfile.setPassword((profile.getPassword() == null
                    || profile.getPassword().isEmpty()) ? null : profile.getPassword());//密码
        }
        if (saveProfile.getVpnType().has(VpnType.VpnTypeFeature.CERTIFICATE)) {
            saveProfile.setUserCertificateAlias((profile.getUserCertificateAlias() == null
                    || profile.getUserCertificateAlias().isEmpty()) ? null : profile.getUserCertificateAlias());//数字证书

        }
        // Falls back to the source profile's username, even when the type lacks USER_PASS and the
        // username itself was not copied.
        saveProfile.setLocalId((profile.getLocalId() == null
                || profile.getLocalId().isEmpty()) ? profile.getUsername() : profile.getLocalId());//本地id
        saveProfile.setPort((profile.getPort() == null
                || profile.getPort() == -1) ? null : profile.getPort());//端口
        saveProfile.setCertificateAlias((profile.getCertificateAlias() == null
                || profile.getCertificateAlias().isEmpty()) ? null : profile.getCertificateAlias());//证书别名
        saveProfile.setRemoteId((profile.getRemoteId() == null
                || profile.getRemoteId().isEmpty()) ? null : profile.getRemoteId());//远程id
        saveProfile.setMTU((profile.getMTU() == null
                || profile.getMTU() == -1) ? null : profile.getMTU());//MTU
        saveProfile.setNATKeepAlive((profile.getNATKeepAlive() == null
                || profile.getNATKeepAlive() == -1) ? 20 : profile.getNATKeepAlive());//NAT保持连接
        saveProfile.setFlags((profile.getFlags() == null
                || profile.getFlags() == -1) ? 0 : profile.getFlags());//Flags
        saveProfile.setIncludedSubnets((profile.getIncludedSubnets() == null
                || profile.getIncludedSubnets().isEmpty()) ? null : profile.getIncludedSubnets());//包含子网
        saveProfile.setExcludedSubnets((profile.getExcludedSubnets() == null
                || profile.getExcludedSubnets().isEmpty()) ? null : profile.getExcludedSubnets());//排除子网
        saveProfile.setSplitTunneling((profile.getSplitTunneling() == null
                || profile.getSplitTunneling() == -1) ? null : profile.getSplitTunneling());//分隔通道
        // Missing app handling defaults to SELECTED_APPS_ONLY, and a missing IKEv1 mode on the
        // next statement defaults to Main_Mode.
        saveProfile.setSelectedAppsHandling((profile.getSelectedAppsHandling() == null
                || profile.getSelectedAppsHandling().getValue() == -1) ? VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY : profile.getSelectedAppsHandling());//Apps Handling
        saveProfile.setmVpnIkev1Mode((profile.getmVpnIkev1Mode() == null
                || profile.getmVpnIkev1Mode().getValue() == -1) ? VpnProfile.VpnIkev1Mode.Main_Mode : profile.getmVpnIkev1Mode());//VPN Ikev1模式
        saveProfile.setSelectedApps((profile.getSelectedApps() == null
                || profile.getSelectedApps().isEmpty()) ? null : profile.getSelectedApps());//选择 Apps
        saveProfile.setIkeProposal((profile.getIkeProposal() == null
                || profile.getIkeProposal().isEmpty()) ? null : profile.getIkeProposal());//Ike建议书
        saveProfile.setEspProposal((profile.getEspProposal() == null
                || profile.getEspProposal().isEmpty()) ? null : profile.getEspProposal());//Esp建议书
        saveProfile.setDnsServers((profile.getDnsServers() == null
                || profile.getDnsServers().isEmpty()) ? null : profile.getDnsServers());//Dns服务器
        saveProfile.setPreSharedKey((profile.getPreSharedKey() == null
                || profile.getPreSharedKey().isEmpty()) ? null : profile.getPreSharedKey());//共享key
        saveProfile.setQuantumSecuirty((profile.getQuantumSecuirty() == null
                || profile.getQuantumSecuirty() == -1) ? 0 : profile.getQuantumSecuirty());//量子安全
        saveProfile.setPinCode((profile.getPinCode() == null
                || profile.getPinCode().isEmpty()) ? null : profile.getPinCode());//PIN码
        saveProfile.setEqcAddress((profile.getEqcAddress() == null
                || profile.getEqcAddress().isEmpty()) ? null : profile.getEqcAddress());//Eqc地址
        saveProfile.setEqcPort((profile.getEqcPort() == null
                || profile.getEqcPort().isEmpty()) ? null : profile.getEqcPort());//Eqc端口
        saveProfile.setPeerId((profile.getPeerId() == null
                || profile.getPeerId().isEmpty()) ? null : profile.getPeerId());//ID
        // A random UUID is generated when the source profile has none.
        if (profile.getUUID() == null) {
            saveProfile.setUUID(UUID.randomUUID());
        }
        // Calls insertProfile, not updateProfile, and returns the data source's result.
        VpnProfileDataSource dataSource = new VpnProfileDataSource(mContext);
        dataSource.open();
        VpnProfile insertProfile = dataSource.insertProfile(saveProfile);
        dataSource.close();
        return insertProfile;
    }

    /**
     * Returns whatever updateVpnProfile reports for the stored row.
     */
    public Boolean updateProfile(VpnProfile vpnProfile) {
        VpnProfileDataSource vpnProfileDataSource = new VpnProfileDataSource(mContext);
        vpnProfileDataSource.open();
        Boolean flag = vpnProfileDataSource.updateVpnProfile(vpnProfile);
        vpnProfileDataSource.close();
        return flag;
    }

    /**
     * Empty input is valid. Otherwise the text is split on runs of whitespace, every token must
     * parse as an address, and the first failure returns false.
     */
    public boolean validateAddresses(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return true;
        }
        for (String address : text.split("\\s+")) {
            try {
                Utils.parseInetAddress(address);
            } catch (UnknownHostException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty text is valid; otherwise the value must lie in the inclusive range min..max. With min
     * 1 and max 65535, "443" passes while "0" and "abc" fail. min and max are unboxed, so null
     * bounds throw NullPointerException, which is not caught.
     */
    public boolean validateInteger(String text, Integer min, Integer max) {
        try {
            if (text.isEmpty()) {
                return true;
            }
            int value = Integer.valueOf(text);
            if (min <= value && value <= max) {
                return true;
            }
        } catch (NumberFormatException e) {

        }
        return false;
    }

    /**
     * Blank proposals are accepted; dh is passed unchanged to Utils.isProposalValid.
     */
    public boolean validateProposal(EditText editText, boolean dh) {
        String proposal = editText.getText().toString().trim();
        if (proposal.isEmpty()) {
            return true;
        }
        return Utils.isProposalValid(dh, proposal);
    }

    public boolean validateSubnets(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return true;
        }
        // RangeSet.parse returns null for input it cannot parse, so any non-null set counts as
        // valid.
        RangeSet set = RangeSet.parse(text);
        return set != null;
    }

    private void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Lists launcher activities and returns this app's package name only if one of them belongs to
     * it; otherwise it returns "", which would make getFileUri use the authority ".fileprovider".
     */
    private String getLauncherPackageName() {
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        final PackageManager pm = mContext.getPackageManager();
        final List<ResolveInfo> info = pm.queryIntentActivities(intent,
                0);

        for (int i = 0; i < info.size(); ++i) {
            final String name = info.get(i).activityInfo.packageName;
            if (name.equals(mContext.getPackageName())) {
                return name;
            }
        }
        return "";
    }

    private Uri getFileUri(final File file) {
        // From API 24, file URIs cannot be shared with other apps, so a FileProvider content URI
        // is built instead; its authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(mContext, getLauncherPackageName() + ".fileprovider", file);
        }
    }

    /**
     * Reads an X.509 certificate from a content URI, stores it in the local certificate keystore
     * and returns its alias with the certificate. A failure in either step prints the stack trace
     * and returns null.
     */
    private CertificateInfo importCertificate(Uri restoreSelected) {
        X509Certificate cert = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) certFactory.generateCertificate(mContext.getContentResolver().openInputStream(restoreSelected));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            KeyStore localCertificateKeyStore = KeyStore.getInstance("LocalCertificateStore");
            localCertificateKeyStore.load(null, null);
            // The alias is passed as null; the alias the store assigned is read back on the next
            // line.
            localCertificateKeyStore.setCertificateEntry(null, cert);
            String alias = localCertificateKeyStore.getCertificateAlias(cert);
            // Resets the manager so that a later load reads the store again and includes the new
            // certificate.
            TrustedCertificateManager.getInstance().reset();
            return new CertificateInfo(alias, cert);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs TrustedCertificateManager's load on a background thread.
     */
    private class CertificateLoadTask extends AsyncTask<Void, Void, TrustedCertificateManager> {
        @Override
        protected TrustedCertificateManager doInBackground(Void... arg0) {
            return TrustedCertificateManager.getInstance().load();
        }
    }

    /**
     * Initialized only on first access from getInstance; JVM class initialization makes this
     * thread-safe without locks.
     */
    private static final class InstanceHolder {
        static final VpnServiceHelper INSTANCE = new VpnServiceHelper();
    }
}
