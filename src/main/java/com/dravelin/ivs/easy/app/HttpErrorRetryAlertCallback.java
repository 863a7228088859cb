/*
 * Answers the retry alert shown after a non-2xx push response. Confirming shows the progress HUD
 * and resends the same URL, body and callback through pushResult. Declining reports a ServerError
 * failure to the original callback.
 */
package com.dravelin.ivs.easy.app;

class HttpErrorRetryAlertCallback implements LiveDetectActivity.AlertSelectCallback {
    final HttpErrorRunnable parent;

    HttpErrorRetryAlertCallback(HttpErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(boolean determine) {
        if (determine) {
            parent.parent.activity.showProgressHud();
            parent.parent.activity.pushResult(parent.parent.uploadUrl, parent.parent.param, parent.parent.callback);
        } else {
            parent.parent.callback.onResult(false, "ServerError", "网络服务异常，采集结果提交失败");
        }
    }
}
