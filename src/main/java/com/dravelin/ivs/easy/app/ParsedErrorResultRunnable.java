/*
 * Posted to the UI thread when the server answers with a status other than "Ok". The callback
 * receives false, the raw status string as its result, and the server's description.
 */
package com.dravelin.ivs.easy.app;

class ParsedErrorResultRunnable implements Runnable {
    final PushResponseCallback parent;
    final String status;
    final String description;

    ParsedErrorResultRunnable(PushResponseCallback parent, String status, String description) {
        this.parent = parent;
        this.status = status;
        this.description = description;
    }

    @Override
    public void run() {
        parent.callback.onResult(false, status, description);
    }
}
