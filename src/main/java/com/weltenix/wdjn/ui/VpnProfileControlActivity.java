/*
 * Binds to VpnStateService through the application context and acts only once the binding is up:
 * onServiceConnected calls handleIntent, which reads the action of the launching intent.
 * START_PROFILE loads the profile from the database and asks VpnService.prepare whether user
 * consent is needed. It then either shows that system dialog or goes straight to onActivityResult,
 * where the profile is connected. DISCONNECT tells the service to disconnect. Each branch ends in
 * finish(), and onDestroy releases the binding.
 */
package com.weltenix.wdjn.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.logic.VpnStateService;

import java.util.UUID;

/**
 * Invisible screen that starts or stops the VPN: action START_PROFILE with the profile's UUID in
 * VPN_PROFILE_ID, or DISCONNECT. It asks the system for VPN permission first where needed.
 */
public class VpnProfileControlActivity extends Activity {
    public static final String START_PROFILE = "com.weltenix.qutun.action.START_PROFILE";
    public static final String DISCONNECT = "com.weltenix.qutun.action.DISCONNECT";
    public static final String EXTRA_VPN_PROFILE_ID = "com.weltenix.qutun.VPN_PROFILE_ID";
    /**
     * Request code of the system VPN consent dialog, matched in onActivityResult.
     */
    private static final int PREPARE_VPN_SERVICE = 0;

    private VpnStateService mService;
    /**
     * Kept between handleIntent and onActivityResult, because the consent dialog answers later
     * through a callback.
     */
    private VpnProfile mProfile;
    /**
     * True only while a binding exists, so onDestroy unbinds at most once and never after a failed
     * bind.
     */
    private boolean mBound;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            handleIntent();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound through the application context, which must also be used to unbind in onDestroy;
        // BIND_AUTO_CREATE starts the service if it is not running.
        mBound = getApplicationContext().bindService(new Intent(this, VpnStateService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
        // Without a binding handleIntent would never run, so the screen closes at once.
        if (!mBound) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBound) {
            getApplicationContext().unbindService(mServiceConnection);
            mBound = false;
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (START_PROFILE.equals(intent.getAction())) {
            mProfile = loadProfile(intent.getStringExtra(EXTRA_VPN_PROFILE_ID));
            if (mProfile == null) {
                Log.e("VpnProfileControl", "VPN profile not found");
                finish();
                return;
            }
            Intent prepare;
            try {
                // prepare returns null when this app already holds VPN consent, and otherwise the
                // intent of the consent dialog. An IllegalStateException is handled like a null
                // result, so the connect step still runs.
                prepare = VpnService.prepare(this);
            } catch (IllegalStateException e) {
                prepare = null;
            }
            if (prepare != null) {
                startActivityForResult(prepare, PREPARE_VPN_SERVICE);
            } else {
                // Consent is already held, so the result path is called directly and connecting
                // happens in one place.
                onActivityResult(PREPARE_VPN_SERVICE, RESULT_OK, null);
            }
        } else if (DISCONNECT.equals(intent.getAction())) {
            // mService is set here because handleIntent only runs from onServiceConnected.
            mService.disconnect();
            finish();
        } else {
            finish();
        }
    }

    /**
     * Returns null for a missing id, for text that is not a UUID (UUID.fromString throws
     * IllegalArgumentException) or for an unknown profile. The data source is opened and closed on
     * each call.
     */
    private VpnProfile loadProfile(String uuid) {
        if (uuid == null) {
            return null;
        }
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        VpnProfile profile;
        try {
            profile = dataSource.getVpnProfile(UUID.fromString(uuid));
        } catch (IllegalArgumentException e) {
            profile = null;
        }
        dataSource.close();
        return profile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PREPARE_VPN_SERVICE) {
            // Connects only when consent was given and both the service and the profile are still
            // present, since the service may have disconnected in the meantime. If consent is
            // denied, the screen just closes.
            if (resultCode == RESULT_OK && mService != null && mProfile != null) {
                mService.connect(mProfile);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
