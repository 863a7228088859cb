/*
 * Stand-in for Agora's RTC SDK (io.agora.rtc), whose served AAR (io.agora.rtc:full-sdk) can't run
 * on the JVM: RtcEngine.create loads the SDK's Android native libraries. The engine's events, as
 * the call kit's relay overrides them.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }
}
