package cn.zaltalor.ble.fastble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import cn.zaltalor.ble.fastble.exception.BleException;

/**
 * Outcome of a write or indicate on one characteristic: onInitiatedResult says whether the
 * operation could be started, then onSuccess (each write done / each indication) or onFailure.
 */
public abstract class BleCharacterCallback {

    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);

    public abstract void onInitiatedResult(boolean result);
}
