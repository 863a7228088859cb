/*
 * A bound service that holds the state of one VPN connection: profile, State, ErrorState, IMC
 * state, remediation instructions and a connection ID. Clients bind to get the service through
 * LocalBinder, register a StateListener, and read the getters when stateChanged fires. connect
 * announces CONNECTING and runs Charon.initiate on a new thread. The result is posted back to the
 * main thread through mHandler and applied only if no newer connect or disconnect has happened
 * since. The fields are not synchronized.
 */
package com.weltenix.wdjn.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.weltenix.wdjn.R;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.logic.imc.ImcState;
import com.weltenix.wdjn.logic.imc.RemediationInstruction;

import org.strongswan.android.logic.Charon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Bound in-process service that holds the VPN connection state and tells registered listeners
 * about every change. connect and disconnect drive the IKE daemon (charon).
 */
public class VpnStateService extends Service {
    /**
     * A set, so a listener registered twice is still notified only once per change.
     */
    private final HashSet<StateListener> mListeners = new HashSet<StateListener>();
    private final IBinder mBinder = new LocalBinder();
    private Handler mHandler;
    private VpnProfile mProfile;
    private State mState = State.DISABLED;
    private ErrorState mError = ErrorState.NO_ERROR;
    private ImcState mImcState = ImcState.UNKNOWN;
    private final List<RemediationInstruction> mRemediationInstructions = new ArrayList<RemediationInstruction>();
    /**
     * Each connect and each disconnect increments this. A daemon result is applied only if the ID
     * it captured still matches.
     */
    private long mConnectionID = 0;

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        UNKOWN,
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR,
    }

    /**
     * Listener interface for bound clients that are interested in changes to this Service.
     */
    public interface StateListener {
        void stateChanged();
    }

    /**
     * Simple Binder that allows to directly access this Service class itself after binding to it.
     */
    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public void onCreate() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void registerListener(StateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(StateListener listener) {
        mListeners.remove(listener);
    }

    public VpnProfile getProfile() {
        return mProfile;
    }

    public long getConnectionID() {
        return mConnectionID;
    }

    public State getState() {
        return mState;
    }

    public ErrorState getErrorState() {
        return mError;
    }

    public ImcState getImcState() {
        return mImcState;
    }

    public List<RemediationInstruction> getRemediationInstructions() {
        // A read-only view, not a copy, so it follows later changes; a new connect empties what a
        // caller holds.
        return Collections.unmodifiableList(mRemediationInstructions);
    }

    /**
     * The string resource that describes the current error.
     */
    public int getErrorText() {
        // NO_ERROR and GENERIC_ERROR both fall through to the generic text, so callers check
        // getErrorState() first.
        switch (mError) {
            case AUTH_FAILED:
                return R.string.error_auth_failed;
            case PEER_AUTH_FAILED:
                return R.string.error_peer_auth_failed;
            case LOOKUP_FAILED:
                return R.string.error_lookup_failed;
            case UNREACHABLE:
                return R.string.error_unreachable;
            default:
                return R.string.error_generic;
        }
    }

    /**
     * Listeners are notified even when the state is unchanged.
     */
    public void setImcState(ImcState state) {
        mImcState = state;
        notifyListeners();
    }

    /**
     * Starts a connection with the given profile: CONNECTING now, then CONNECTED or an error
     * once the daemon answers.
     */
    public void connect(final VpnProfile profile) {
        mProfile = profile;
        mConnectionID++;
        mError = ErrorState.NO_ERROR;
        // Per-connection results from an earlier attempt are cleared before CONNECTING is
        // announced.
        mImcState = ImcState.UNKNOWN;
        mRemediationInstructions.clear();
        mState = VpnStateService.State.CONNECTING;
        notifyListeners();
        // The ID of this attempt is captured so the posted result can detect that a newer attempt
        // has replaced it.
        final long id = mConnectionID;
        new Thread() {
            @Override
            public void run() {
                // A profile without a VPN type passes null to the daemon.
                String type = profile.getVpnType() == null ? null : profile.getVpnType().getIdentifier();
                // A blocking native call, which is why it runs off the main thread.
                final int result = Charon.initiate(type, profile.getGateway(), profile.getUsername(), profile.getPassword());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result is dropped. Example: connect takes ID 1, then disconnect
                        // makes it 2; when result 1 arrives, 1 != 2, so nothing changes.
                        if (id != mConnectionID || mState != VpnStateService.State.CONNECTING) {
                            return;
                        }
                        if (result == Charon.STATE_CHILD_SA_UP) {
                            mState = VpnStateService.State.CONNECTED;
                        } else if (result == Charon.STATE_LOOKUP_FAILED) {
                            mError = ErrorState.LOOKUP_FAILED;
                        } else {
                            mError = ErrorState.GENERIC_ERROR;
                        }
                        notifyListeners();
                    }
                });
            }
        }.start();
    }

    /**
     * Tears the connection down; listeners see DISCONNECTING and then DISABLED.
     */
    public void disconnect() {
        // Incrementing first makes any pending connect result stale.
        mConnectionID++;
        // DISCONNECTING is announced only when there was a connection or an attempt to tear down.
        if (mState == VpnStateService.State.CONNECTING || mState == VpnStateService.State.CONNECTED) {
            mState = State.DISCONNECTING;
            notifyListeners();
        }
        // Called on the caller's thread, even when the state is already DISABLED.
        Charon.deinitiate();
        // DISABLED is always set and announced; mError and mProfile keep their values.
        mState = State.DISABLED;
        notifyListeners();
    }

    private void notifyListeners() {
        // Iterating over a copy lets a listener unregister itself inside stateChanged.
        for (StateListener listener : new ArrayList<StateListener>(mListeners)) {
            listener.stateChanged();
        }
    }
}
