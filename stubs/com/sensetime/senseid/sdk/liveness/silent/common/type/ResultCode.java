// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// result codes of the library calls.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum ResultCode {
    OK, ERROR_LICENSE_FILE_NOT_FOUND, ERROR_MODEL_FILE_NOT_FOUND, ERROR_CHECK_CONFIG_FAIL,
    ERROR_WRONG_STATE, ERROR_NOT_PREPARED, STID_E_TIMEOUT, STID_E_CANCELED
}
