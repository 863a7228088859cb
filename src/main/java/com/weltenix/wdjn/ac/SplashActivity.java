/*
 * Shows the splash layout for one second, then starts ConnectVpnActivity and finishes itself. The
 * delayed start is posted on the main looper and cancelled if the activity is destroyed first.
 */
package com.weltenix.wdjn.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weltenix.wdjn.R;

/**
 * Brief start screen of the VPN module; opens ConnectVpnActivity and closes.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_DELAY = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mStartMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, ConnectVpnActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_splash);
        mHandler.postDelayed(mStartMain, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending start so that leaving during the delay does not open
        // ConnectVpnActivity after this screen is gone.
        mHandler.removeCallbacks(mStartMain);
        super.onDestroy();
    }
}
