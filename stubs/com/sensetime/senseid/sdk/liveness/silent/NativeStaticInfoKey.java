// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// keys of the device facts handed to the library.
package com.sensetime.senseid.sdk.liveness.silent;

enum NativeStaticInfoKey {
    DEVICE(0), OS(1), SDK_VERSION(2), SYS_VERSION(3), IS_ROOT(4), CUSTOMER_ID(5);

    private final int keyValue;

    NativeStaticInfoKey(int keyValue) {
        this.keyValue = keyValue;
    }

    int getKeyValue() {
        return keyValue;
    }
}
