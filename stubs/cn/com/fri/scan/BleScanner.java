// Stand-in for the FRI Bluetooth ID-card reader SDK (cn.com.fri, not served by any registry):
// a BLE scan through the phone's adapter that reports each device seen.
package cn.com.fri.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BleScanner {
    private ScanCallback callback;
    private boolean scanning;
    private final BluetoothAdapter.LeScanCallback leCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (callback != null) callback.onDeviceFound(device, rssi, scanRecord);
        }
    };

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScan(int timeout) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanning = adapter != null && adapter.isEnabled() && adapter.startLeScan(leCallback);
    }

    public void stopScan() {
        if (!scanning) return;
        scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.stopLeScan(leCallback);
        if (callback != null) callback.onScanFinished();
    }
}
