/*
 * Shows a clickable banner for the IMC state held by VpnStateService, and keeps it hidden unless
 * that state is ISOLATE or BLOCK. The fragment binds to the service through the application
 * context in onCreate and unbinds in onDestroy. It is a state listener only while resumed:
 * onResume registers it if the service is already bound, and onServiceConnected registers it if
 * the binding finishes later. Each registration and state change runs updateState, which shows or
 * hides the fragment and sets the action label. A tap opens remediation instructions, or the log
 * if there are none; a horizontal fling resets the state to UNKNOWN.
 */
package com.weltenix.wdjn.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weltenix.wdjn.R;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.wdjn.logic.imc.ImcState;

import java.util.ArrayList;

/**
 * Fragment showing the IMC state reported by the VPN state service.
 */
public class ImcStateFragment extends Fragment implements VpnStateService.StateListener
{

    /**
     * Service if bound
     */
    private VpnStateService vpnService;

    /**
     * Whether the activity is currently running (resumed)
     */
    private boolean resumed;

    /**
     * Coloring of the "state" text
     */
    private int warningColor;
    /**
     * Text color for the BLOCK state; warningColor is used for ISOLATE.
     */
    private int errorColor;

    private LinearLayout button;
    private TextView imcStateText;
    private TextView actionText;

    /**
     * Binding and resuming can finish in either order, so registration happens on whichever of
     * onServiceConnected and onResume sees both conditions met.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            vpnService = ((VpnStateService.LocalBinder)service).getService();
            // If the fragment is paused, nothing is registered here; the next onResume registers
            // instead.
            if (resumed)
            {
                vpnService.registerListener(ImcStateFragment.this);
                updateState();
            }
        }

        public void onServiceDisconnected(ComponentName arg0)
        {
            // Clearing the reference makes the click handler, the fling handler, onPause and
            // onResume skip the service.
            vpnService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The colors are loaded here because resolving them needs the activity's context.
        warningColor = ContextCompat.getColor(getActivity(), R.color.warning_text);
        errorColor = ContextCompat.getColor(getActivity(), R.color.error_text);
        Context context = getActivity().getApplicationContext();
        // Binds through the application context, the same context onDestroy passes to
        // unbindService.
        context.bindService(new Intent(context, VpnStateService.class),
                            serviceConnection, Context.BIND_AUTO_CREATE);

        // The fragment starts hidden, and only updateState shows it.
        getFragmentManager().beginTransaction().hide(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.imc_state_fragment, container, false);

        button = (LinearLayout)view.findViewById(R.id.imc_state_button);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent;
                // Instructions take priority over the log only when the service is bound and has
                // at least one instruction. They are copied into an ArrayList because
                // putParcelableArrayListExtra requires one.
                if (vpnService != null && !vpnService.getRemediationInstructions().isEmpty())
                {
                    intent = new Intent(getActivity(), RemediationInstructionsActivity.class);
                    intent.putParcelableArrayListExtra("instructions",
                                                       new ArrayList<Parcelable>(vpnService.getRemediationInstructions()));
                }
                else
                {
                    intent = new Intent(getActivity(), LogActivity.class);
                }
                startActivity(intent);
            }
        });
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener()
        {
            // The threshold is four times the system touch slop, so only a deliberate swipe counts
            // as a fling.
            private final int touchSlop = 4 * ViewConfiguration.get(getActivity()).getScaledTouchSlop();
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                // Only horizontal distance is checked and velocity is ignored. For example, with a
                // scaled slop of 8 px a fling must cover at least 32 px along X.
                if (Math.abs(e1.getX()-e2.getX()) >= touchSlop)
                {
                    if (vpnService != null)
                    {
                        vpnService.setImcState(ImcState.UNKNOWN);
                    }
                    // The fling is consumed even when the service is unbound, so no state changes
                    // then.
                    return true;
                }
                return false;
            }
        });
        button.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning the detector's result lets touches it does not consume reach the click
                // listener.
                return gestureDetector.onTouchEvent(event);
            }
        });

        imcStateText = (TextView)view.findViewById(R.id.imc_state);
        actionText = (TextView)view.findViewById(R.id.action);

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        getActivity().getApplicationContext().unbindService(serviceConnection);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The flag is cleared first so that a connection arriving while paused does not register
        // the listener.
        resumed = false;
        if (vpnService != null)
        {
            vpnService.unregisterListener(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumed = true;
        if (vpnService != null)
        {
            vpnService.registerListener(this);
            updateState();
        }
    }

    @Override
    public void stateChanged()
    {
        updateState();
    }

    /**
     * Updates the UI to show the current IMC state.
     */
    public void updateState()
    {
        FragmentManager fragments = getFragmentManager();
        // The fragment may be detached when a state callback arrives, and then nothing is updated.
        if (fragments == null)
        {
            return;
        }
        FragmentTransaction ft = fragments.beginTransaction();

        switch (vpnService.getImcState())
        {
            // UNKNOWN and ALLOW both hide the banner.
            case UNKNOWN:
            case ALLOW:
                ft.hide(this);
                break;
            case ISOLATE:
                imcStateText.setText(R.string.imc_state_isolate);
                imcStateText.setTextColor(warningColor);
                ft.show(this);
                break;
            case BLOCK:
                imcStateText.setText(R.string.imc_state_block);
                imcStateText.setTextColor(errorColor);
                ft.show(this);
                break;
        }
        // A single commit covers whichever branch ran.
        ft.commit();

        // The label tells the user what a tap will open, matching the choice the click listener
        // makes.
        actionText.setText(vpnService.getRemediationInstructions().isEmpty() ?
                R.string.show_log : R.string.show_remediation_instructions);
    }

}
