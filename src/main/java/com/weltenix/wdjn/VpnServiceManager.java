/*
 * Binds app code to the VPN state service, keeping the bound service and the application context
 * in static fields and passing each state change to one registered VpnStateListener. Profiles are
 * read and written through VpnProfileDataSource, and every profile operation here works on the
 * last entry of the stored list. initBind must run first, since it stores the context that the
 * profile and connect methods use and loads the native libraries. free unregisters from the
 * service, unbinds it and drops the listener, after which initBind has to run again.
 */
package com.weltenix.wdjn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.weltenix.wdjn.ac.SplashActivity;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.vpn.security.LocalCertificateKeyStoreProvider;
import com.weltenix.wdjn.ui.VpnProfileControlActivity;
import com.weltenix.wdjn.utils.TextUtils2;

import java.security.Security;
import java.util.List;

import org.json.JSONException;

public class VpnServiceManager {
    /**
     * Callbacks reached from updateState when the service reports a change; the service connection
     * also calls isDisabled on bind and isUnkown when the service is lost.
     */
    public static interface VpnStateListener {
        public void isConnecting();

        public void isConnected();

        public void isDisabled();

        public void isDisconnecting();

        public void isUnkown();

        public void isCreateCardFail();

        public void isUserClosed();
    }

    /**
     * The holder class is loaded on the first call, so the JVM builds the single instance once at
     * that point.
     */
    public static VpnServiceManager getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        static final VpnServiceManager instance = new VpnServiceManager();
    }

    static {
        // Runs once at class initialization, so the provider is registered before getInstance can
        // return.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    /**
     * Only one listener is held; setOnVpnStateListener replaces it and free clears it, and every
     * callback is skipped while it is null.
     */
    VpnStateListener listener = null;
    private static Boolean caIniLoad = false;
    private static Boolean jniIniLoad = false;
    /**
     * Null until initBind runs; profile and connect methods pass it to the data source or use it
     * to start activities.
     */
    private static Context application;

    public ServiceConnection mServiceConnection;
    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or free.
     */
    private static VpnStateService mService;
    /**
     * Registered on the service in onServiceConnected and removed in free; each change makes
     * updateState read the state again.
     */
    private VpnStateService.StateListener vpnStateListener = new VpnStateService.StateListener() {
        @Override
        public void stateChanged() {
            updateState();
        }
    };

    /**
     * Reports UNKOWN while no service is bound, which updateState turns into isUnkown.
     */
    private VpnStateService.State getVpnState() {
        if (mService != null) {
            return mService.getState();
        }
        return VpnStateService.State.UNKOWN;
    }

    private void setApplication(Context context) {
        application = context;
    }

    public Context getApplicationContext() {
        return application;
    }

    /**
     * The jniIniLoad flag keeps the native libraries from being loaded more than once per process.
     */
    private void init(Context context) {
        setApplication(context);
        if (!jniIniLoad) {
            jniLoad();
        }
    }

    /**
     * Opens and closes a data source on each call; callers treat a null result as a failed insert.
     */
    private VpnProfile insertProfile(VpnProfile profile) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getApplicationContext());
        dataSource.open();
        profile = dataSource.insertProfile(profile);
        dataSource.close();
        return profile;
    }

    /**
     * Always starts the newest stored profile; with no profiles it logs and returns without
     * starting anything.
     */
    public void connectVpn() {
        VpnProfile profile;
        List<VpnProfile> list = getProfileList();
        if (list.size() != 0) {
            profile = list.get(list.size() - 1);
        } else {
            Log.e("VpnServiceManager", "请先导入配置!");
            return;
        }
        if (getApplicationContext() != null) {
            Intent intent = new Intent(getApplicationContext(), VpnProfileControlActivity.class);
            // The stored context need not be an Activity, and Android requires a new task when
            // starting an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.weltenix.qutun.action.START_PROFILE");
            // The activity is given the profile by its UUID as a string, together with the
            // START_PROFILE action.
            intent.putExtra("com.weltenix.qutun.VPN_PROFILE_ID", String.valueOf(profile.getUUID()));
            getApplicationContext().startActivity(intent);
        } else {
            View vpnCustomview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.vpn_fail, null, false);
            vpnCustomview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView iv = (ImageView) vpnCustomview.findViewById(R.id.icon_vpnclose);
            abnormalDialog = new AlertDialog.Builder(getApplicationContext()).create();
            abnormalDialog.setView(vpnCustomview);
            abnormalDialog.show();
            WindowManager.LayoutParams params = abnormalDialog.getWindow().getAttributes();
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            abnormalDialog.getWindow().setGravity(Gravity.CENTER);
            abnormalDialog.getWindow().setAttributes(params);
            abnormalDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abnormalDialog.dismiss();
                }
            });
            Log.e("VpnServiceManager", "context null err, do you forget to init something ???");
        }
    }

    /**
     * Saves the new credentials to the last profile before starting the activity. Example: usr
     * "user1" with localID "corp" stores local id "user1@corp"; an empty localID keeps the stored
     * one, and a null localID throws NullPointerException at isEmpty.
     */
    public void connectVpnEx(String usr, String pwd, String localID) {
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
     * Held in a field so the close icon's click listener can dismiss it.
     */
    AlertDialog abnormalDialog;

    /**
     * The new connection is bound before the old one is unbound, so the service keeps a client
     * throughout the switch and BIND_AUTO_CREATE does not have to recreate it.
     */
    public void initBind(Context context) {
        Context oldContext = application;
        ServiceConnection oldConnection = mServiceConnection;
        init(context);
        if (!caIniLoad) {
            caIniLoad = true;
        }
        mServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                // The cast requires the service's binder to be a VpnStateService.LocalBinder.
                mService = ((VpnStateService.LocalBinder) service).getService();
                if (mService != null) {
                    mService.registerListener(vpnStateListener);
                    if (listener != null) {
                        // Reports isDisabled on bind without reading the service state; later
                        // changes arrive through vpnStateListener.
                        listener.isDisabled();
                    }
                }
            }

            public void onServiceDisconnected(ComponentName arg0) {
                mService = null;
                if (listener != null) {
                    listener.isUnkown();
                }
            }
        };
        Intent service = new Intent(context, VpnStateService.class);
        context.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
        // The old pair is only unbound when both exist, that is after an earlier initBind.
        if (oldConnection != null && oldContext != null) {
            try {
                oldContext.unbindService(oldConnection);
            } catch (IllegalArgumentException e) {
                // unbindService throws IllegalArgumentException when the connection is not bound
                // to that context; the error is printed and ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false on a parse error or a null parse result. If a profile exists, the parsed one
     * takes the last profile's id and overwrites it, so the stored list does not grow; otherwise
     * it is inserted.
     */
    public boolean addProfile(final String strData) {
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
     * Seeds the store from the vpnprofile.json asset only when no profile exists; with any stored
     * profile it returns true without reading the asset.
     */
    public boolean configProfile() {
        List<VpnProfile> list = getProfileList();
        if (list.size() == 0) {
            String certconfig = TextUtils2.readAsset("vpnprofile.json", getApplicationContext());
            VpnProfile profile = new VpnProfile();
            try {
                profile = profile.parseProfile(certconfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (profile == null) {
                Log.e("VpnServiceManager", "Failed to import VPN profile");
                return false;
            }
            profile = insertProfile(profile);
            if (profile != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Logs each entry as size[index]uuid, for example "2[0]" followed by the first UUID when two
     * profiles are stored.
     */
    public void debugProfile() {
        List<VpnProfile> list = getProfileList();
        for (int i = 0; i < list.size(); i++) {
            Log.i("profile", list.size() + "[" + i + "]" + list.get(i).getUUID().toString());
        }
    }

    /**
     * Does nothing while no service is bound, and unlike free it keeps the binding in place.
     */
    public void disconnectVpn() {
        if (getApplicationContext() != null) {
            if (mService != null) {
                mService.disconnect();
            }
        } else {
            Log.e("VpnServiceManager", "context null err, do you forget to ini something ???");
        }
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed here is expected to be an
     * Activity.
     */
    public void launchConnectVpn(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * Below API 18 the seven libraries are loaded one by one in this order before androidbridge;
     * from API 18 on only androidbridge is loaded here.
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
     * Needs the context from initBind; opens a fresh data source and closes it after reading.
     */
    public List<VpnProfile> getProfileList() {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getApplicationContext());
        dataSource.open();
        List<VpnProfile> list = dataSource.getAllVpnProfiles();
        dataSource.close();
        return list;
    }

    /**
     * Returns silently when no profile is stored, and ignores the update result.
     */
    public void setVpnProfileUserInfo(String user, String pwd) {
        VpnProfile profile;
        List<VpnProfile> list = getProfileList();
        if (list.size() != 0) {
            profile = list.get(list.size() - 1);
        } else {
            return;
        }
        profile.setUsername(user);
        profile.setPassword(pwd);
        updateProfile(profile);
    }

    /**
     * Returns whatever the data source reports for the update.
     */
    public Boolean updateProfile(VpnProfile profile) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getApplicationContext());
        dataSource.open();
        Boolean value = dataSource.updateVpnProfile(profile);
        dataSource.close();
        return value;
    }

    /**
     * Each branch calls getVpnState again, so the state is read from the service once per
     * comparison until one matches.
     */
    private void updateState() {
        if (getVpnState() == VpnStateService.State.DISABLED) {
            if (listener != null) {
                listener.isDisabled();
            }
        } else if (getVpnState() == VpnStateService.State.CONNECTING) {
            if (listener != null) {
                listener.isConnecting();
            }
        } else if (getVpnState() == VpnStateService.State.CONNECTED) {
            if (listener != null) {
                listener.isConnected();
            }
        } else if (getVpnState() == VpnStateService.State.DISCONNECTING) {
            if (listener != null) {
                listener.isDisconnecting();
            }
        } else if (getVpnState() == VpnStateService.State.UNKOWN) {
            if (listener != null) {
                listener.isUnkown();
            }
        }

    }

    /**
     * Returns null while unbound, so callers must check for null.
     */
    public VpnStateService.ErrorState getVpnErrState() {
        if (mService != null) {
            Log.e("VpnServiceManager", "getVpnErrState != null");
            return mService.getErrorState();
        } else {
            Log.e("VpnServiceManager", "getVpnErrState == null");
            return null;
        }
    }

    /**
     * Needs both a bound service and the stored context. The generic error text is turned into an
     * empty string, so callers get text only for a specific error.
     */
    public String getErrorText() {
        String text = getApplicationContext().getString(mService.getErrorText());
        if (text.equals(getApplicationContext().getString(R.string.error_generic))) {
            text = "";
        }
        return text;
    }

    /**
     * Stores the mode on the last profile; with no profile it logs and returns.
     */
    public void setVpnEncryptMode(int mode) {
        List<VpnProfile> list = getProfileList();
        if (list.size() != 0) {
            VpnProfile profile = list.get(list.size() - 1);
            profile.setQuantumSecuirty(mode);
            updateProfile(profile);
        } else {
            Log.e("VpnServiceManager", "请先导入配置!");
            return;
        }
    }

    /**
     * Unregisters the listener before dropping the service reference, so the service stops calling
     * back into this object.
     */
    public void free() {
        if (mService != null) {
            mService.unregisterListener(vpnStateListener);
            mService = null;
        }
        if (mServiceConnection != null) {
            getApplicationContext().unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Returns the state's enum name, or "UNKOWN" while unbound.
     */
    public String getVpnStateName() {
        if (mService != null) {
            return mService.getState().name();
        }
        return VpnStateService.State.UNKOWN.name();
    }

    public void setOnVpnStateListener(VpnStateListener listener1) {
        listener = listener1;
    }

}
