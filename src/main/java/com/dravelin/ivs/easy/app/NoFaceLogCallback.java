/*
 * Handles a push result for a case with no face rectangle. Depending on showFailResult, it either
 * shows the result view or notifies the static listener and finishes. Then, if logURL passes
 * urlValid, it uploads the video and a log record whose face rectangle is null and whose live
 * score is 0.
 */
package com.dravelin.ivs.easy.app;

class NoFaceLogCallback implements LiveDetectActivity.LivePushCallback {
    final LiveDetectActivity activity;
    final String imageBase64;
    final long costMs;

    NoFaceLogCallback(LiveDetectActivity activity, String imageBase64, long costMs) {
        this.activity = activity;
        this.imageBase64 = imageBase64;
        this.costMs = costMs;
    }

    @Override
    public void onResult(boolean isSuccess, String result, String description) {
        // 显示视图
        if (activity.showFailResult) {
            // The second flag is fixed at false, even when isSuccess is true.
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
            String videoName = LiveDetectActivity.sha256Hex(activity.getClientDeviceId() + activity.getTimeMillis());
            activity.uploadVideoLog(activity.captureVideoURL, videoName, timeDayHour);
            String imageInfoString = activity.createLogInfo(activity.authToken, activity.getClientDeviceId(), result, description,
                    null, imageBase64, costMs, 0.0F, videoName, timeDayHour);
            activity.uploadLog(activity.logURL, imageInfoString);
        }
    }
}
