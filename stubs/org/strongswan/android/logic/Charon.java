// Stands in for strongSwan's native IKE daemon (charon, loaded through libandroidbridge), which no
// registry serves. It does no IKE exchange: initiate resolves the gateway and reports the
// outcome the daemon would report first, so the app's VPN state service can run.
package org.strongswan.android.logic;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Charon {
    /** The tunnel came up. */
    public static final int STATE_CHILD_SA_UP = 1;
    /** The gateway's host name could not be resolved. */
    public static final int STATE_LOOKUP_FAILED = 2;
    /** No gateway was given. */
    public static final int STATE_GENERIC_ERROR = 3;

    /**
     * Starts a connection to the given gateway and returns one of the STATE_ codes.
     */
    public static int initiate(String type, String gateway, String username, String password) {
        if (gateway == null || gateway.trim().isEmpty()) {
            return STATE_GENERIC_ERROR;
        }
        try {
            InetAddress.getByName(gateway.trim());
            return STATE_CHILD_SA_UP;
        } catch (UnknownHostException e) {
            return STATE_LOOKUP_FAILED;
        }
    }

    /** Tears the tunnel down; the stand-in holds none. */
    public static void deinitiate() {
    }
}
