/*
 * Posted to the UI thread after a non-2xx push response, it asks the user to resubmit and handles
 * the answer through HttpErrorRetryAlertCallback.
 */
package com.dravelin.ivs.easy.app;

class HttpErrorRunnable implements Runnable {
    final PushResponseCallback parent;

    HttpErrorRunnable(PushResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.showAlert("网络服务异常，请尝试重新提交", new HttpErrorRetryAlertCallback(this));
    }
}
