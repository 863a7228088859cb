/*
 * Keeps one OkHttp web socket to wsUrl and relays its events to a WebSocketStatusListener on the
 * main thread. startConnect opens the socket through connect, which first cancels any earlier
 * socket. The shared socketListener sets connected on open and clears it on close or failure. When
 * the current socket fails, the listener is told and tryReconnect schedules another connect on the
 * main-thread handler, unless reconnecting is off or stopConnect has set manualClose. stopConnect
 * drops pending reconnects and closes the socket, and it is the only call that ends the retry
 * loop.
 */
package cn.zaltalor.http.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One web socket to wsUrl over OkHttp, opened by startConnect; when it fails and needReconnect is
 * set it tries again with a growing delay until stopConnect.
 */
public class WebSocketManager {
    /**
     * Step by which the reconnect delay grows on each attempt: the first retry waits 3000 ms, the
     * second 6000 ms, and so on.
     */
    private static final long RECONNECT_BASE = 3000;
    /**
     * Upper bound on the delay, reached from the tenth consecutive retry (3000 * 10).
     */
    private static final long RECONNECT_MAX = 30000;

    private final Context context;
    private final String wsUrl;
    private final boolean needReconnect;
    private final OkHttpClient client;
    /**
     * Listener callbacks and scheduled reconnects all run on the UI thread, and stopConnect can
     * drop every pending one at once through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced under the instance lock in connect and compared under it in onFailure, which is how
     * a live socket is told apart from a replaced one.
     */
    private WebSocket webSocket;
    private WebSocketStatusListener listener;
    private boolean connected;
    /**
     * Set by stopConnect and cleared by startConnect; it is checked both before a reconnect is
     * scheduled and again when it fires.
     */
    private boolean manualClose;
    /**
     * Count of consecutive failed attempts since the last successful open; onOpen resets it to
     * zero.
     */
    private int reconnectCount;

    private WebSocketManager(Builder builder) {
        context = builder.context;
        wsUrl = builder.wsUrl;
        needReconnect = builder.needReconnect;
        // When the Builder gives no client, this manager makes its own default OkHttpClient.
        client = builder.client != null ? builder.client : new OkHttpClient();
    }

    public void setWebSocketStatusListener(WebSocketStatusListener listener) {
        this.listener = listener;
    }

    public boolean isWsConnected() {
        return connected;
    }

    public void startConnect() {
        manualClose = false;
        connect();
    }

    private synchronized void connect() {
        // Cancelling the old socket makes OkHttp report a failure for it; onFailure ignores that
        // report because webSocket already holds the new socket.
        if (webSocket != null) webSocket.cancel();
        webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), socketListener);
    }

    private void tryReconnect() {
        if (!needReconnect || manualClose) return;
        // Example: with reconnectCount 2 the delay is min(3000 * 3, 30000) = 9000 ms; with 12 it
        // is capped at 30000 ms.
        long delay = Math.min(RECONNECT_BASE * (reconnectCount + 1), RECONNECT_MAX);
        reconnectCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (manualClose) return;
                if (listener != null) listener.onReconnect();
                connect();
            }
        }, delay);
    }

    public void stopConnect() {
        manualClose = true;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // close starts the close handshake with code 1000 and returns false when the socket is
            // already closing or cancelled; cancel then drops it at once.
            if (!webSocket.close(1000, "normal close")) webSocket.cancel();
            webSocket = null;
        }
        connected = false;
    }

    public boolean sendMessage(String message) {
        // Returns false without sending when not connected; otherwise returns OkHttp's result,
        // which is false when the socket is closing or its outgoing queue is full.
        return connected && webSocket != null && webSocket.send(message);
    }

    public boolean sendMessage(ByteString bytes) {
        return connected && webSocket != null && webSocket.send(bytes);
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, final Response response) {
            // These fields are set on OkHttp's thread before the listener is told on the main
            // thread.
            connected = true;
            reconnectCount = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, final String text) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onMessage(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, final ByteString bytes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onMessage(bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket ws, final int code, final String reason) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket ws, final int code, final String reason) {
            // A normal close only clears the flag and, unlike onFailure, schedules no reconnect.
            connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket ws, final Throwable t, final Response response) {
            synchronized (WebSocketManager.this) {
                // Failures of a socket that connect has replaced or stopConnect has cleared stop
                // here, so they neither reach the listener nor start a second retry chain.
                if (ws != webSocket) return;
            }
            connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onFailure(t, response);
                    // Runs on the main thread after the listener has been told, so each failure of
                    // the live socket schedules one retry.
                    tryReconnect();
                }
            });
        }
    };

    public static final class Builder {
        private final Context context;
        private String wsUrl;
        /**
         * Reconnecting is on unless the caller turns it off.
         */
        private boolean needReconnect = true;
        private OkHttpClient client;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public WebSocketManager build() {
            return new WebSocketManager(this);
        }
    }
}
