// Stand-in for the FRI Bluetooth ID-card reader SDK (cn.com.fri, not served by any registry):
// the reader device and its connection; state 0 idle, 1 connecting, 2 connected.
package cn.com.fri.device;

public class BleDevice {
    public final Connection connection = new Connection();
    ConnectionCallback callback;

    public void setConnectionCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return connection.state;
    }

    public class Connection {
        int state = 0;
        String address;

        public void connect(String address) {
            this.address = address;
            state = 2;
            if (callback != null) callback.onConnected(true);
        }

        public void disconnect() {
            if (state == 0) return;
            state = 0;
            if (callback != null) callback.onDisconnected(true);
        }
    }
}
