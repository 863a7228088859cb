/*
 * Answers the resubmit alert after a non-timeout network failure. Confirming shows the progress
 * HUD and resends the stored request through pushResult. Declining reports a ServerError failure
 * with a service-error message.
 */
package com.dravelin.ivs.easy.app;

class RetryServerErrorAlertCallback implements LiveDetectActivity.AlertSelectCallback {
    final NetworkErrorRunnable parent;

    RetryServerErrorAlertCallback(NetworkErrorRunnable parent) {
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
