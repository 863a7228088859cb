/*
 * Collects BLE devices during one legacy LE scan. start registers this object with the adapter
 * and, for a positive timeout, posts a stop. onLeScan keeps the first result per device and posts
 * onScanning; stop unregisters, cancels the pending timeout and posts onScanComplete with a
 * snapshot of the list. With a timeout of zero or less, the scan runs until stop is called.
 */
package cn.zaltalor.ble.fastble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.zaltalor.ble.fastble.data.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A scan that runs for timeoutMillis (or until stopped), reports each new device through
 * onScanning and then every device found through onScanComplete, on the main thread.
 */
public abstract class ListScanCallback implements BluetoothAdapter.LeScanCallback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScanResult> resultList = new ArrayList<>();
    private final long timeoutMillis;
    private BluetoothAdapter adapter;
    private boolean scanning;

    public ListScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onScanning(ScanResult result);

    public abstract void onScanComplete(ScanResult[] results);

    public boolean isScanning() {
        return scanning;
    }

    public boolean start(BluetoothAdapter bluetoothAdapter) {
        adapter = bluetoothAdapter;
        resultList.clear();
        scanning = adapter.startLeScan(this);
        // A failed startLeScan posts no timeout, so nothing reports completion for that start.
        if (scanning && timeoutMillis > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, timeoutMillis);
        }
        return scanning;
    }

    /**
     * Ends the scan early; onScanComplete still reports what was found.
     */
    public void stop() {
        // The guard makes stop report completion only once per start.
        if (!scanning) return;
        scanning = false;
        // Clears the pending timeout and also any onScanning posts not yet run; those devices
        // still appear in the snapshot handed to onScanComplete.
        handler.removeCallbacksAndMessages(null);
        adapter.stopLeScan(this);
        final ScanResult[] results = resultList.toArray(new ScanResult[0]);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onScanComplete(results);
            }
        });
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A device seen again is skipped by a linear search with BluetoothDevice.equals, which
        // compares addresses. Its rssi and record therefore stay those of the first sighting.
        if (device == null) return;
        for (ScanResult r : resultList) {
            if (r.getDevice().equals(device)) return;
        }
        final ScanResult result = new ScanResult(device, rssi, scanRecord, SystemClock.elapsedRealtimeNanos());
        resultList.add(result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onScanning(result);
            }
        });
    }
}
