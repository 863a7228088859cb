/*
 * Posted to the UI thread with the result from an "Ok" response. The callback reports success only
 * when the result field equals "Ok" exactly, case-sensitive, so any other verdict is reported as a
 * failure.
 */
package com.dravelin.ivs.easy.app;

class ParsedOkResultRunnable implements Runnable {
    final PushResponseCallback parent;
    final String result;
    final String message;

    ParsedOkResultRunnable(PushResponseCallback parent, String result, String message) {
        this.parent = parent;
        this.result = result;
        this.message = message;
    }

    @Override
    public void run() {
        parent.callback.onResult(result.equals("Ok"), result, message);
    }
}
