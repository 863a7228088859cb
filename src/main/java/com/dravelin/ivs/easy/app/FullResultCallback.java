/*
 * Turns a push result into UI or listener output according to isSuccess. Success checks
 * showSuccessResult and failure checks showFailResult, and when the checked flag is false the
 * outcome goes to the static listener (if one is set) and the activity finishes. Afterwards, if
 * logURL passes urlValid, it uploads the captured video and a log record with the face rectangle,
 * image, timing and live score given to the constructor.
 */
package com.dravelin.ivs.easy.app;

import android.graphics.RectF;

class FullResultCallback implements LiveDetectActivity.LivePushCallback {
    final LiveDetectActivity activity;
    final RectF faceRect;
    final String imageBase64;
    final long costMs;
    final float liveScore;

    FullResultCallback(LiveDetectActivity activity, RectF faceRect, String imageBase64, long costMs, float liveScore) {
        this.activity = activity;
        this.faceRect = faceRect;
        this.imageBase64 = imageBase64;
        this.costMs = costMs;
        this.liveScore = liveScore;
    }

    @Override
    public void onResult(boolean isSuccess, String result, String description) {
        // 显示视图
        if (isSuccess) {
            if (activity.showSuccessResult) {
                activity.showResultView(true, true, description);
            } else {
                if (LiveDetectActivity.liveListener != null) {
                    LiveDetectActivity.liveListener.onResult(true, description);
                }
                // The activity finishes whether or not liveListener is set.
                activity.finish();
            }
        } else {
            if (activity.showFailResult) {
                activity.showResultView(false, false, description);
            } else {
                if (LiveDetectActivity.liveListener != null) {
                    LiveDetectActivity.liveListener.onResult(false, description);
                }
                activity.finish();
            }
        }
        // 上传日志和视频
        if (activity.urlValid(activity.logURL)) {
            // This runs after the view or finish step on every branch, so it also runs after
            // finish() has been called.
            String timeDayHour = activity.getTimeDayHour();
            // The same name goes to both uploadVideoLog and createLogInfo, which links the video
            // to this record.
            String videoName = LiveDetectActivity.sha256Hex(activity.getClientDeviceId() + activity.getTimeMillis());
            activity.uploadVideoLog(activity.captureVideoURL, videoName, timeDayHour);
            String imageInfoString = activity.createLogInfo(activity.authToken, activity.getClientDeviceId(), result, description,
                    faceRect, imageBase64, costMs, liveScore, videoName, timeDayHour);
            activity.uploadLog(activity.logURL, imageInfoString);
        }
    }
}
