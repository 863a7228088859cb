/*
 * Posted to the UI thread when the push request fails with an IOException. It hides the progress
 * HUD, then offers a resubmit alert. The alert text and the decline message depend on whether the
 * failure was a socket timeout.
 */
package com.dravelin.ivs.easy.app;

import java.io.IOException;
import java.net.SocketTimeoutException;

class NetworkErrorRunnable implements Runnable {
    final PushResponseCallback parent;
    final IOException error;

    NetworkErrorRunnable(PushResponseCallback parent, IOException error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressHud();
        if (error instanceof SocketTimeoutException) {
            parent.activity.showAlert("网络环境较差，请尝试重新提交", new RetryTimeoutAlertCallback(this));
        } else {
            parent.activity.showAlert("网络服务异常，请尝试重新提交", new RetryServerErrorAlertCallback(this));
        }
    }
}
