/*
 * Binds to VpnStateService through the application context on create, and registers itself as the
 * service's state listener once connected. From then on stateChanged repaints the state line and
 * the connect button's label. A tap on the connect button disconnects when the service reports any
 * state other than DISABLED; otherwise it asks VpnServiceHelper to connect the last profile in its
 * list. onDestroy undoes the listener, the binding and the helper's context in that order.
 */
package com.weltenix.wdjn.ac;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weltenix.wdjn.R;
import com.weltenix.wdjn.VpnServiceHelper;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.wdjn.ui.LogActivity;
import com.weltenix.wdjn.ui.VpnDetailActivity;

import java.util.List;

/**
 * The VPN's main screen: the connection state, connect/disconnect of the last stored profile,
 * and the way to the profile settings and the log. It keeps the bound state service in mService
 * for the profile screen it opens.
 */
public class ConnectVpnActivity extends AppCompatActivity implements VpnStateService.StateListener {
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected or onDestroy;
     * each use in this class checks for null first.
     */
    public static VpnStateService mService;

    private TextView mStateText, mProfileText, mConnectButton;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            mService.registerListener(ConnectVpnActivity.this);
            // Paints the state the service already has, so the screen does not wait for the next
            // change.
            stateChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_vpn);
        mStateText = (TextView) findViewById(R.id.tv_vpn_state);
        mProfileText = (TextView) findViewById(R.id.tv_vpn_profile);
        mConnectButton = (TextView) findViewById(R.id.bt_vpn_connect);
        // The helper points at this activity while it lives; onDestroy hands it back the
        // application context.
        VpnServiceHelper.mContext = this;

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VpnProfile profile = lastProfile();
                // Any state other than DISABLED, CONNECTING and DISCONNECTING included, turns a
                // tap into a disconnect. Before the service is bound, a tap always tries to
                // connect.
                if (mService != null && mService.getState() != VpnStateService.State.DISABLED) {
                    mService.disconnect();
                } else if (profile == null) {
                    Toast.makeText(ConnectVpnActivity.this, R.string.vpn_no_profile, Toast.LENGTH_SHORT).show();
                } else {
                    VpnServiceHelper.getInstance().connectProfile(profile);
                }
            }
        });
        findViewById(R.id.bt_vpn_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen does not open until the service is bound.
                if (mService == null) {
                    return;
                }
                VpnProfile profile = lastProfile();
                Intent intent = new Intent(ConnectVpnActivity.this, VpnDetailActivity.class);
                // Without a stored profile, the detail screen opens with no _id extra.
                if (profile != null) {
                    intent.putExtra("_id", profile.getId());
                }
                startActivity(intent);
            }
        });
        findViewById(R.id.bt_vpn_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConnectVpnActivity.this, LogActivity.class));
            }
        });
        // Bound through the application context, which onDestroy also uses to unbind.
        // BIND_AUTO_CREATE creates the service if it is not already running.
        getApplicationContext().bindService(new Intent(this, VpnStateService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VpnProfile profile = lastProfile();
        // Read again on every resume, so a profile added or renamed on the detail screen shows on
        // return. The gateway is shown when the profile has no name.
        mProfileText.setText(profile == null ? getString(R.string.vpn_no_profile)
                : (profile.getName() == null ? profile.getGateway() : profile.getName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            // The listener is removed before the reference is cleared, so the service stops
            // calling into this finished activity.
            mService.unregisterListener(this);
            mService = null;
        }
        getApplicationContext().unbindService(mServiceConnection);
        // Resets the helper's context only if no newer instance has already replaced this one.
        if (VpnServiceHelper.mContext == this) {
            VpnServiceHelper.mContext = getApplicationContext();
        }
    }

    private VpnProfile lastProfile() {
        List<VpnProfile> list = VpnServiceHelper.getInstance().getProfileList();
        // The last entry of the list is used; an empty list gives null, which the callers turn
        // into the no-profile text or toast.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public void stateChanged() {
        // Also called from onServiceConnected; with no service there is nothing to show.
        if (mService == null) {
            return;
        }
        VpnStateService.State state = mService.getState();
        String text;
        switch (state) {
            case CONNECTING:
                text = getString(R.string.vpn_state_connecting);
                break;
            case CONNECTED:
                text = getString(R.string.vpn_state_connected);
                break;
            case DISCONNECTING:
                text = getString(R.string.vpn_state_disconnecting);
                break;
            // DISABLED, and any state not listed above, shows the disabled text.
            default:
                text = getString(R.string.vpn_state_disabled);
                break;
        }
        // An error is appended to the state: for example, the connecting text, then " - ", then
        // the service's error text.
        if (mService.getErrorState() != VpnStateService.ErrorState.NO_ERROR) {
            text = text + " - " + getString(mService.getErrorText());
        }
        mStateText.setText(text);
        // Follows the same rule as the click handler: only DISABLED offers connect.
        mConnectButton.setText(state == VpnStateService.State.DISABLED ? R.string.vpn_connect : R.string.vpn_disconnect);
    }
}
