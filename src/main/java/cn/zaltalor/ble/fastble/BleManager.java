/*
 * Keeps at most one GATT link: connectDevice closes any earlier link, and closeBluetoothGatt tears
 * the link down and forgets all pending operation callbacks. Android GATT events arrive in
 * coreGattCallback. It updates connectState, starts service discovery after a connect, and routes
 * write results and indications by characteristic UUID to the BleCharacterCallback stored by
 * writeDevice or indicate. A caller scans, connects and waits for onServicesDiscovered before
 * writing or subscribing, because characteristics are looked up among the services the GATT object
 * has discovered.
 */
package cn.zaltalor.ble.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import cn.zaltalor.ble.fastble.conn.BleCharacterCallback;
import cn.zaltalor.ble.fastble.conn.BleGattCallback;
import cn.zaltalor.ble.fastble.data.ScanResult;
import cn.zaltalor.ble.fastble.exception.BleException;
import cn.zaltalor.ble.fastble.scan.ListScanCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One BLE link at a time: scan, connect, discover services, write to and get indications from
 * characteristics identified by service and characteristic UUID.
 */
public class BleManager {
    /**
     * Descriptor that indicate writes with ENABLE_INDICATION_VALUE to ask the peripheral to send
     * indications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * connectState becomes CONNECTING in connectDevice and CONNECTED on the connect event. It goes
     * back to DISCONNECTED on a disconnect event, a null connectGatt or closeBluetoothGatt.
     */
    private static final int STATE_DISCONNECTED = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2;

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private ListScanCallback scanCallback;
    private BluetoothGatt bluetoothGatt;
    private BleGattCallback gattCallback;
    private int connectState = STATE_DISCONNECTED;
    /**
     * Keyed by the lower-cased characteristic UUID, so a caller passing upper-case hex matches the
     * lower-case text that UUID.toString gives in the events. There is one callback per
     * characteristic: a later write or indicate on it replaces the earlier callback.
     */
    private final Map<String, BleCharacterCallback> writeCallbacks = new HashMap<>();
    private final Map<String, BleCharacterCallback> indicateCallbacks = new HashMap<>();

    /**
     * Keeps the application context so the manager does not hold on to an activity. When the
     * Bluetooth system service is missing it falls back to the default adapter; on a device
     * without Bluetooth, bluetoothAdapter stays null, which isBlueEnable and the enable and
     * disable methods check.
     */
    public BleManager(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) bluetoothAdapter.enable();
    }

    public void disableBluetooth() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) bluetoothAdapter.disable();
    }

    public boolean isInScanning() {
        return scanCallback != null && scanCallback.isScanning();
    }

    public boolean isConnectingOrConnected() {
        return connectState != STATE_DISCONNECTED;
    }

    /**
     * Returns false without scanning when Bluetooth is off. A running scan is stopped first, so
     * its onScanComplete is queued on the main thread ahead of anything the new scan posts.
     */
    public boolean scanDevice(ListScanCallback callback) {
        if (!isBlueEnable()) return false;
        cancelScan();
        scanCallback = callback;
        return callback.start(bluetoothAdapter);
    }

    public void cancelScan() {
        if (scanCallback != null) scanCallback.stop();
    }

    /**
     * Closing first keeps one link at a time and drops the old link's callbacks. The returned GATT
     * is null when connectGatt refused, and in that case onConnectError has already been called.
     */
    public BluetoothGatt connectDevice(ScanResult result, boolean autoConnect, BleGattCallback callback) {
        closeBluetoothGatt();
        gattCallback = callback;
        connectState = STATE_CONNECTING;
        bluetoothGatt = result.getDevice().connectGatt(context, autoConnect, coreGattCallback);
        if (bluetoothGatt == null) {
            connectState = STATE_DISCONNECTED;
            callback.onConnectError(new BleException(BleException.ERROR_CODE_GATT, "connectGatt returned null"));
        }
        return bluetoothGatt;
    }

    /**
     * Returns null when not connected or when the service or characteristic is not among the
     * discovered ones. UUID.fromString throws IllegalArgumentException on a malformed UUID string.
     */
    private BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String characteristicUuid) {
        if (bluetoothGatt == null) return null;
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    /**
     * onInitiatedResult always comes first; false is also followed by onFailure. With true, the
     * outcome comes later through onCharacteristicWrite as onSuccess or onFailure.
     */
    public boolean writeDevice(String serviceUuid, String characteristicUuid, byte[] data, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        boolean ok = characteristic != null;
        if (ok) {
            // Stored before the write is issued so that onCharacteristicWrite, which may come on
            // another thread right afterwards, finds it.
            writeCallbacks.put(characteristicUuid.toLowerCase(), callback);
            characteristic.setValue(data);
            ok = bluetoothGatt.writeCharacteristic(characteristic);
        }
        callback.onInitiatedResult(ok);
        if (!ok) callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "write not started"));
        return ok;
    }

    /**
     * Turns on local notification delivery, then writes the enable-indication value to the client
     * configuration descriptor. Each later indication on this characteristic reaches
     * callback.onSuccess.
     */
    public boolean indicate(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        boolean ok = characteristic != null && bluetoothGatt.setCharacteristicNotification(characteristic, true);
        if (ok) {
            indicateCallbacks.put(characteristicUuid.toLowerCase(), callback);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                ok = bluetoothGatt.writeDescriptor(descriptor);
            }
        }
        callback.onInitiatedResult(ok);
        if (!ok) callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "indicate not started"));
        return ok;
    }

    /**
     * Can be called with no link open. It still resets the state and empties both callback maps,
     * so late events of a closed link find no callback.
     */
    public void closeBluetoothGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        connectState = STATE_DISCONNECTED;
        writeCallbacks.clear();
        indicateCallbacks.clear();
    }

    /**
     * Android delivers these events on a Bluetooth binder thread, not the main thread, so the
     * BleGattCallback and BleCharacterCallback methods are called there too.
     */
    private final android.bluetooth.BluetoothGattCallback coreGattCallback = new android.bluetooth.BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BleGattCallback callback = gattCallback;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectState = STATE_CONNECTED;
                if (callback != null) callback.onConnectSuccess(gatt, status);
                // Discovery starts only after onConnectSuccess has run; its result goes to
                // gattCallback.onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The prior state tells a failed connect from a dropped link. A disconnect while
                // still CONNECTING becomes onConnectError, and one after CONNECTED becomes
                // onDisConnected; both carry the GATT status in the message.
                boolean wasConnected = connectState == STATE_CONNECTED;
                connectState = STATE_DISCONNECTED;
                if (callback == null) return;
                BleException e = new BleException(BleException.ERROR_CODE_GATT, "gatt status " + status);
                if (wasConnected) callback.onDisConnected(gatt, status, e);
                else callback.onConnectError(e);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gattCallback != null) gattCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleCharacterCallback callback = writeCallbacks.get(characteristic.getUuid().toString().toLowerCase());
            if (callback == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) callback.onSuccess(characteristic);
            else callback.onFailure(new BleException(BleException.ERROR_CODE_GATT, "write status " + status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleCharacterCallback callback = indicateCallbacks.get(characteristic.getUuid().toString().toLowerCase());
            if (callback != null) callback.onSuccess(characteristic);
            // An indication reaches both the per-characteristic callback and the connection
            // callback.
            if (gattCallback != null) gattCallback.onCharacteristicChanged(gatt, characteristic);
        }
    };
}
