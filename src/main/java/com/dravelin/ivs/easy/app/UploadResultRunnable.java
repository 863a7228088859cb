/*
 * Posted to the UI thread with an upload outcome for an HSOSSHelper.OssPutCallback. On failure it
 * first dismisses the progress HUD and then reports false with the message. On success it reports
 * true and leaves the HUD as it is.
 */
package com.dravelin.ivs.easy.app;

class UploadResultRunnable implements Runnable {
    final LiveDetectActivity activity;
    final boolean success;
    final HSOSSHelper.OssPutCallback putCallback;
    final String message;

    UploadResultRunnable(LiveDetectActivity activity, boolean success, HSOSSHelper.OssPutCallback putCallback, String message) {
        this.activity = activity;
        this.success = success;
        this.putCallback = putCallback;
        this.message = message;
    }

    @Override
    public void run() {
        if (success) {
            putCallback.onResult(true, message);
        } else {
            activity.dismissProgressHud();
            putCallback.onResult(false, message);
        }
    }
}
