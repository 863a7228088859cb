/*
 * Answers the resubmit alert after a socket timeout. Confirming shows the progress HUD and resends
 * the stored request through pushResult. Declining reports a ServerError failure, using a
 * poor-network message instead.
 */
package com.dravelin.ivs.easy.app;

class RetryTimeoutAlertCallback implements LiveDetectActivity.AlertSelectCallback {
    final NetworkErrorRunnable parent;

    RetryTimeoutAlertCallback(NetworkErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(boolean determine) {
        if (determine) {
            parent.parent.activity.showProgressHud();
            parent.parent.activity.pushResult(parent.parent.uploadUrl, parent.parent.param, parent.parent.callback);
        } else {
            parent.parent.callback.onResult(false, "ServerError", "网络环境较差，采集结果提交失败");
        }
    }
}
