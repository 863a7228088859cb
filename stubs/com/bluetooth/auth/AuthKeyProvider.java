// Stand-in for the Bluetooth ID-card reader SDK's key provider (com.bluetooth, not served by any
// registry): the reader control version sent with every auth request.
package com.bluetooth.auth;

public class AuthKeyProvider {
    public byte[] getKey() {
        return "100".getBytes();
    }
}
