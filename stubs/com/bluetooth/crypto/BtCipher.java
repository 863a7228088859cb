// Stand-in for the Bluetooth ID-card reader SDK's cipher (com.bluetooth, not served by any
// registry): XORs the data with the repeated key; encrypting twice gives the data back.
package com.bluetooth.crypto;

public class BtCipher {
    public byte[] encrypt(short length, byte[] data, byte[] key) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
