// Stand-in for the Bluetooth ID-card reader SDK (com.bluetooth, not served by any registry).
// With no reader hardware behind it, a read reports the card as not in place (code 1), unless a
// card was placed on the badge (placeCard, as a test does); then it reports it read (code 0)
// with the card's auth data.
package com.bluetooth.reader;

import cn.com.fri.connect.BleConnector;
import cn.com.fri.device.BleDevice;

import com.bluetooth.model.ReadResult;

public class IdCardReader {
    private static volatile byte[] placedCard;

    /** Puts a card whose auth data is the given bytes on the badge; null takes it away. */
    public static void placeCard(byte[] authData) {
        placedCard = authData;
    }

    public ReadResult read(BleDevice device, BleConnector connector, short nonceLength, byte[] nonce, int step) {
        byte[] card = placedCard;
        if (card == null) {
            return new ReadResult(1, null, null, null);
        }
        return new ReadResult(0, null, null, card.clone());
    }
}
