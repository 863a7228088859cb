/*
 * Handles a push result by showing it on screen when the activity's showFailResult flag is set, or
 * otherwise by reporting it to the static listener and closing the activity. Then, if logURL
 * passes urlValid, it uploads the captured video and a log record built from the values held here.
 */
package com.dravelin.ivs.easy.app;

import android.graphics.RectF;

class FailOnlyResultCallback implements LiveDetectActivity.LivePushCallback {

    final LiveDetectActivity activity;
    final RectF faceRect;
    final String imageBase64;
    final long costMs;
    final float liveScore;

    FailOnlyResultCallback(LiveDetectActivity activity, RectF faceRect, String imageBase64, long costMs, float liveScore) {
        this.activity = activity;
        this.faceRect = faceRect;
        this.imageBase64 = imageBase64;
        this.costMs = costMs;
        this.liveScore = liveScore;
    }

    @Override
    public void onResult(boolean isSuccess, String result, String description) {
        // 显示视图
        if (activity.showFailResult) {
            // The second flag is always false here, even when isSuccess is true; only
            // showFailResult chooses between the view and the listener.
            activity.showResultView(isSuccess, false, description);
        } else {
            if (LiveDetectActivity.liveListener != null) {
                LiveDetectActivity.liveListener.onResult(isSuccess, description);
            }
            activity.finish();
        }
        // 上传日志和视频
        if (activity.urlValid(activity.logURL)) {
            String timeDayHour = activity.getTimeDayHour();
            // The video name is derived from the device id joined with the current time in millis,
            // and the same name and timeDayHour go to both uploads.
            String videoName = LiveDetectActivity.sha256Hex(activity.getClientDeviceId() + activity.getTimeMillis());
            activity.uploadVideoLog(activity.captureVideoURL, videoName, timeDayHour);
            String imageInfoString = activity.createLogInfo(activity.authToken, activity.getClientDeviceId(), result, description,
                    faceRect, imageBase64, costMs, liveScore, videoName, timeDayHour);
            activity.uploadLog(activity.logURL, imageInfoString);
        }
    }
}
