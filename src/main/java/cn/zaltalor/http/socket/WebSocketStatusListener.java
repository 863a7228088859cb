/*
 * Empty defaults let a subclass override only the events it needs. WebSocketManager posts each
 * event to the main thread, and onReconnect comes just before each retry's new connect.
 */
package cn.zaltalor.http.socket;

import okhttp3.Response;
import okio.ByteString;

/**
 * Events of a WebSocketManager connection, delivered on the main thread.
 */
public abstract class WebSocketStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
