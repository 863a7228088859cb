/*
 * Forwards screen on and off broadcasts to one listener. requestScreenStateUpdate registers the
 * receiver once and reports the present state at once, and stopScreenStateUpdate unregisters it.
 * The two calls must be paired on the same context.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Tells a listener when the screen goes on and off.
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	private final Context mContext;
	private ScreenStateListener mListener;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast arriving after the listener was cleared is ignored.
			if (mListener == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				mListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mListener.onScreenOff();
			}
		}
	};
	/**
	 * Guards against registering or unregistering the receiver twice, since unregistering a
	 * receiver that is not registered throws.
	 */
	private boolean registered;

	public ScreenObserver(Context context) {
		mContext = context;
	}

	/** Starts telling the listener; it hears the present state at once. */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		mListener = listener;
		// A second request only swaps the listener; screen on and off broadcasts reach only
		// receivers registered in code like this one.
		if (!registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			mContext.registerReceiver(mReceiver, filter);
			registered = true;
		}
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if (pm != null && listener != null) {
			// isInteractive gives the current state, so the listener needs no broadcast to learn
			// it.
			if (pm.isInteractive()) {
				listener.onScreenOn();
			} else {
				listener.onScreenOff();
			}
		}
	}

	public void stopScreenStateUpdate() {
		// Calling stop without an earlier request just clears the listener.
		if (registered) {
			mContext.unregisterReceiver(mReceiver);
			registered = false;
		}
		mListener = null;
	}
}
