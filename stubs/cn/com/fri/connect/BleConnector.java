// Stand-in for the FRI Bluetooth ID-card reader SDK (cn.com.fri, not served by any registry):
// connects a reader device by address and reports its state (0 idle, 2 connected).
package cn.com.fri.connect;

import cn.com.fri.device.BleDevice;

public class BleConnector {
    public int getState(BleDevice device) {
        return device == null ? 0 : device.getState();
    }

    public void connect(BleDevice device, String address) {
        if (device != null) device.connection.connect(address);
    }
}
