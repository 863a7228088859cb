// Stand-in for the Bluetooth ID-card reader SDK (com.bluetooth, not served by any registry).
// With no reader hardware behind it, a read reports the card as not in place (code 1).
package com.bluetooth.reader;

import cn.com.fri.connect.BleConnector;
import cn.com.fri.device.BleDevice;

import com.bluetooth.model.ReadResult;

public class IdCardReader {
    public ReadResult read(BleDevice device, BleConnector connector, short nonceLength, byte[] nonce, int step) {
        return new ReadResult(1, null, null, null);
    }
}
