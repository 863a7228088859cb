// Stands in for the call kit's callkit.core.support.util.RtcEventRelay (not served): hands the
// RTC engine's callbacks on to an RtcEventListener.
package callkit.core.support.util;

import callkit.core.support.rtc.RtcEventListener;

import io.agora.rtc.IRtcEngineEventHandler;

public class RtcEventRelay extends IRtcEngineEventHandler {
    private final RtcEventListener listener;

    public RtcEventRelay(RtcEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        listener.onJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        listener.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        listener.onUserOffline(uid, reason);
    }

    @Override
    public void onError(int err) {
        listener.onError(err);
    }
}
