// Stands in for strongSwan's org.strongswan.android.utils.Utils (part of the native VPN engine's
// Android bridge, not served by any registry): hex encoding, address parsing and a proposal check
// done in Java instead of in libandroidbridge.
package org.strongswan.android.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public class Utils {
    static final char[] HEXDIGITS = "0123456789abcdef".toCharArray();

    /**
     * Converts the given byte array to a hexadecimal string encoding.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i];
            hex[i * 2] = HEXDIGITS[(value & 0xf0) >> 4];
            hex[i * 2 + 1] = HEXDIGITS[value & 0x0f];
        }
        return new String(hex);
    }

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:.]*:[0-9a-fA-F:.]*$");

    /**
     * Parses a literal IPv4 or IPv6 address without any DNS lookup.
     */
    public static InetAddress parseInetAddress(String address) throws UnknownHostException {
        if (address == null || !(IPV4.matcher(address).matches() || IPV6.matcher(address).matches())) {
            throw new UnknownHostException("Invalid address: " + address);
        }
        if (IPV4.matcher(address).matches()) {
            for (String part : address.split("\\.")) {
                if (Integer.parseInt(part) > 255) {
                    throw new UnknownHostException("Invalid address: " + address);
                }
            }
        }
        return InetAddress.getByName(address);
    }

    private static final Pattern ALGORITHM = Pattern.compile("[a-z0-9_]+");
    private static final String[] DH_GROUPS = {"modp", "ecp", "curve", "x25519", "x448", "ntru", "newhope"};

    /**
     * Checks a proposal string like "aes256-sha256-modp2048": dash separated lowercase algorithm
     * names, several proposals joined by commas. With dh set, each proposal needs a DH group.
     */
    public static boolean isProposalValid(boolean dh, String proposals) {
        if (proposals == null || proposals.isEmpty()) {
            return false;
        }
        for (String proposal : proposals.split(",")) {
            String[] algs = proposal.trim().split("-");
            if (algs.length < 2) {
                return false;
            }
            boolean hasDh = false;
            for (String alg : algs) {
                if (!ALGORITHM.matcher(alg).matches()) {
                    return false;
                }
                for (String group : DH_GROUPS) {
                    if (alg.startsWith(group)) {
                        hasDh = true;
                    }
                }
            }
            if (dh && !hasDh) {
                return false;
            }
        }
        return true;
    }
}
