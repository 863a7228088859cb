// Stand-in for the FRI Bluetooth ID-card reader SDK (cn.com.fri, not served by any registry):
// scan events.
package cn.com.fri.scan;

import android.bluetooth.BluetoothDevice;

public class ScanCallback {
    public void onScanFinished() {
    }

    public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
    }
}
