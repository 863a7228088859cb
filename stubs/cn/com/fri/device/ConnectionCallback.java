// Stand-in for the FRI Bluetooth ID-card reader SDK (cn.com.fri, not served by any registry):
// the events of the reader connection.
package cn.com.fri.device;

public class ConnectionCallback {
    public void onConnected(boolean isEasyPair) {
    }

    public void onDisconnected(boolean isEasyPair) {
    }

    public void onDataReceived(byte[] bytes) {
    }
}
