// Stands in for the call kit's callkit.core.support.rtc.RtcEventListener (not served): what the
// call screen does on the RTC engine's events. When the other side leaves or the engine reports a
// fatal error, the call screen is closed.
package callkit.core.support.rtc;

import android.app.Activity;
import android.util.Log;

public class RtcEventListener {
    private static final String TAG = "RtcEventListener";
    private final Activity activity;

    public RtcEventListener(Activity activity) {
        this.activity = activity;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(TAG, "joined channel " + channel + " as " + uid);
    }

    public void onUserJoined(int uid, int elapsed) {
        Log.i(TAG, "user joined: " + uid);
    }

    public void onUserOffline(int uid, int reason) {
        Log.i(TAG, "user offline: " + uid);
        finishCall();
    }

    public void onError(int err) {
        Log.e(TAG, "rtc error: " + err);
    }

    private void finishCall() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
