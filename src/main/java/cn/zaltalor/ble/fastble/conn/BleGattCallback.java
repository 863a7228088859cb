/*
 * Receives the connection outcome from BleManager: onConnectError when connectGatt gives null or
 * the link drops before connecting, onConnectSuccess on connect, and onDisConnected when an
 * established link drops.
 */
package cn.zaltalor.ble.fastble.conn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import cn.zaltalor.ble.fastble.exception.BleException;

/**
 * Connection events of BleManager.connectDevice, besides the usual GATT callbacks.
 */
public abstract class BleGattCallback extends BluetoothGattCallback {

    public abstract void onConnectError(BleException exception);

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onDisConnected(BluetoothGatt gatt, int status, BleException exception);
}
