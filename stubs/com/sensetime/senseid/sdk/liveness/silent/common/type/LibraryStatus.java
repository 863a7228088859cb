// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// the states of the detection library.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum LibraryStatus {
    IDLE, PREPARED, STARTED, STOPPED, ERROR
}
