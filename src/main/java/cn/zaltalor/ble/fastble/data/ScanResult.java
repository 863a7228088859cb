/*
 * Value built by ListScanCallback for the first sighting of each device; getScanRecord returns the
 * stored array itself.
 */
package cn.zaltalor.ble.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A device seen in a scan, with its advertisement record and signal strength.
 */
public class ScanResult {
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int rssi;
    /**
     * SystemClock.elapsedRealtimeNanos at that sighting, counted from boot and including sleep.
     */
    private final long timestampNanos;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }
}
