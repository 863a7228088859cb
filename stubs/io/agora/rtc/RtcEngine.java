/*
 * Stand-in for Agora's RTC SDK (io.agora.rtc), whose served AAR (io.agora.rtc:full-sdk) can't run
 * on the JVM: RtcEngine.create loads the SDK's Android native libraries. There is no media server
 * here: the engine keeps what it is set to, a join succeeds at once (reported on the main thread)
 * and nobody else ever joins the channel; the renderer views are plain SurfaceViews.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public abstract class RtcEngine {
    private static Engine engine;

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (engine == null) {
            engine = new Engine(handler);
        }
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int enableVideo();

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int switchCamera();

    public abstract int muteLocalAudioStream(boolean muted);

    private static class Engine extends RtcEngine {
        private final IRtcEngineEventHandler handler;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String channel;

        Engine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public int enableVideo() {
            return 0;
        }

        @Override
        public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
            return 0;
        }

        @Override
        public int setupLocalVideo(VideoCanvas local) {
            return 0;
        }

        @Override
        public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
            if (channelName == null || channelName.isEmpty()) {
                return -2;
            }
            channel = channelName;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onJoinChannelSuccess(channelName, optionalUid == 0 ? 1 : optionalUid, 0);
                    }
                }
            });
            return 0;
        }

        @Override
        public int leaveChannel() {
            channel = null;
            return 0;
        }

        @Override
        public int switchCamera() {
            return channel == null ? -3 : 0;
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            return 0;
        }
    }
}
