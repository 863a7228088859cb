/*
 * Variant for callers that pass a Context to each entry point: connectVpn and connectVpnEx call
 * init and initBind themselves, then start the newest stored profile through
 * VpnProfileControlActivity. The service is bound through the application context, and the binder
 * and context are kept in static fields. No state callbacks are registered; callers poll
 * getVpnState. disconnectVpn ends with free, so the next connect binds again.
 */
package com.weltenix.wdjn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.weltenix.wdjn.ac.ConnectVpnActivity;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.vpn.security.LocalCertificateKeyStoreProvider;
import com.weltenix.wdjn.ui.VpnProfileControlActivity;
import com.synelix.qt_skf.UsbHostHandle;

import java.security.Security;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

public class VpnServiceManagerForAIDL {

    public static VpnServiceManagerForAIDL getInstance() {
        return AidlSingletonHolder.instance;
    }

    /**
     * The JVM builds the single instance when this holder class is first loaded by getInstance.
     */
    private static final class AidlSingletonHolder {
        static final VpnServiceManagerForAIDL instance = new VpnServiceManagerForAIDL();
    }

    static {
        // Runs once at class initialization, registering the provider before any instance exists.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    private static Boolean caIniLoad = false;
    private static Boolean jniIniLoad = false;
    private static Context application;

    public ServiceConnection mServiceConnection;
    /**
     * Set only by the connection callbacks and cleared by free; null until the asynchronous bind
     * completes.
     */
    private static VpnStateService mService;

    private void setApplication(Context context) {
        application = context;
    }

    public Context getApplicationContext() {
        return application;
    }

    /**
     * Each call stores the context and creates and starts a new UsbHostHandle, and both connect
     * methods call it every time.
     */
    private void init(Context context) {
        setApplication(context);
        if (!jniIniLoad) {
            jniLoad();
        }
        UsbHostHandle usbHostHandle = new UsbHostHandle(context);
        usbHostHandle.UsbHostHandleStart();
    }

    private VpnProfile insertProfile(VpnProfile profile) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getApplicationContext());
        dataSource.open();
        profile = dataSource.insertProfile(profile);
        dataSource.close();
        return profile;
    }

    /**
     * bindService is asynchronous, so mService may still be null when this method returns.
     */
    public void connectVpn(Context context) {
        init(context);
        initBind(context);
        VpnProfile profile;
        List<VpnProfile> list = getProfileList();
        if (list.size() != 0) {
            profile = list.get(list.size() - 1);
        } else {
            Log.e("VpnServiceManager", "请先导入配置!");
            return;
        }

        if (getApplicationContext() != null) {
            // Stored credentials are cleared and saved before the activity starts, so this path
            // starts the profile without a username or password.
            profile.setUsername(null);
            profile.setPassword(null);
            updateProfile(profile);
            Intent intent = new Intent(getApplicationContext(), VpnProfileControlActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.weltenix.qutun.action.START_PROFILE");
            intent.putExtra("com.weltenix.qutun.VPN_PROFILE_ID", String.valueOf(profile.getUUID()));
            getApplicationContext().startActivity(intent);
        } else {
            Log.e("VpnServiceManager", "context null err, do you forget to init something ???");
        }
    }

    /**
     * Same flow as connectVpn but writes the given credentials. Example: usr "user1" with localID
     * "corp" stores local id "user1@corp"; an empty localID keeps the stored one.
     */
    public void connectVpnEx(Context context, String usr, String pwd, String localID) {
        init(context);
        initBind(context);
        List<VpnProfile> list = getProfileList();
        if (list.size() != 0) {
            VpnProfile profile = list.get(list.size() - 1);
            profile.setUsername(usr);
            profile.setPassword(pwd);
            if (!localID.isEmpty()) {
                profile.setLocalId(usr + "@" + localID);
            }
            updateProfile(profile);
            if (getApplicationContext() != null) {
                Intent intent = new Intent(getApplicationContext(), VpnProfileControlActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.weltenix.qutun.action.START_PROFILE");
                intent.putExtra("com.weltenix.qutun.VPN_PROFILE_ID", String.valueOf(profile.getUUID()));
                getApplicationContext().startActivity(intent);
            } else {
                Log.e("VpnServiceManager", "context null err, do you forget to ini something ???");
            }
        } else {
            Log.e("VpnServiceManager", "请先导入配置!");
            return;
        }
    }

    /**
     * Loads the native libraries itself when init has not run. A new connection is made only when
     * none is held, and free() unbinds it.
     */
    public void initBind(Context context) {
        if (!jniIniLoad) {
            jniLoad();
        }
        if (!caIniLoad) {
            caIniLoad = true;
        }
        if (mServiceConnection != null) {
            return;
        }
        mServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Only records the service; no listener is registered, so state must be polled
                // with getVpnState.
                mService = ((VpnStateService.LocalBinder) service).getService();
            }

            public void onServiceDisconnected(ComponentName arg0) {
                mService = null;
            }
        };
        Intent service = new Intent(context, VpnStateService.class);
        // Binding through the application context keeps the binding from being tied to the
        // lifetime of the context passed in.
        context.getApplicationContext().bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sets the context itself so a profile can be imported before any connect. A parse failure
     * returns false; otherwise it overwrites the last profile's id or inserts when none exists.
     */
    public boolean addProfile(Context context, final String strData) {
        setApplication(context);
        VpnProfile profile = new VpnProfile();
        try {
            profile = profile.parseProfile(strData);
        } catch (JSONException e) {
            e.printStackTrace();
            profile = null;
        }
        if (profile == null) {
            Log.e("VpnServiceManager", "Failed to import VPN profile");
            return false;
        }
        List<VpnProfile> list = getProfileList();
        if (list.size() != 0) {
            VpnProfile profiletem = list.get(list.size() - 1);
            profile.setId(profiletem.getId());
            return updateProfile(profile);
        } else {
            profile = insertProfile(profile);
            if (profile != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Calls free even when no service was bound, so the next connect starts with a fresh binding.
     */
    public void disconnectVpn() {
        if (getApplicationContext() != null) {
            if (mService != null) {
                mService.disconnect();
            }
        } else {
            Log.e("VpnServiceManager", "context null err, do you forget to ini something ???");
        }
        free();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
     */
    public void launchConnectVpn(Context context) {
        Intent intent = new Intent(context, ConnectVpnActivity.class);
        context.startActivity(intent);
    }

    /**
     * Below API 18 the seven libraries are loaded in this order before androidbridge; from API 18
     * on only androidbridge is loaded.
     */
    static void jniLoad() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            System.loadLibrary("strongswan");
            System.loadLibrary("tpmtss");
            System.loadLibrary("tncif");
            System.loadLibrary("tnccs");
            System.loadLibrary("imcv");
            System.loadLibrary("charon");
            System.loadLibrary("ipsec");
        }
        System.loadLibrary("androidbridge");
        jniIniLoad = true;
    }

    /**
     * Needs the stored context; opens and closes a data source on each call.
     */
    private List<VpnProfile> getProfileList() {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getApplicationContext());
        dataSource.open();
        List<VpnProfile> list = dataSource.getAllVpnProfiles();
        dataSource.close();
        return list;
    }

    /**
     * Returns the data source's result for the update.
     */
    private Boolean updateProfile(VpnProfile profile) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getApplicationContext());
        dataSource.open();
        Boolean value = dataSource.updateVpnProfile(profile);
        dataSource.close();
        return value;
    }

    public void free() {
        if (mServiceConnection != null) {
            // Unbinds through the context stored by init or addProfile.
            getApplicationContext().unbindService(mServiceConnection);
            mServiceConnection = null;
            // unbinding does not trigger onServiceDisconnected, so clear the reference here
            mService = null;
        }
    }

    /**
     * Returns the state name, or "UNKOWN" while no service is bound.
     */
    public String getVpnState() {
        if (mService != null) {
            return mService.getState().name();
        }
        return VpnStateService.State.UNKOWN.name();
    }

    /**
     * Looks a profile up by UUID, opening and closing a data source around the read.
     */
    private VpnProfile getProfile(UUID profilename) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getApplicationContext());
        dataSource.open();
        VpnProfile profile = dataSource.getVpnProfile(profilename);
        dataSource.close();
        return profile;
    }

}
