/*
 * Validates a whitespace-separated list of address ranges once, in parse, and keeps each accepted
 * item as its original text; toString joins the items back with single spaces. Each item is an
 * address or an address/prefix pair, and the prefix must fit the address family.
 */
package com.weltenix.wdjn.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.strongswan.android.utils.Utils;

/**
 * A set of address ranges given as subnets ("10.0.0.0/8") or single addresses, separated by
 * whitespace.
 */
public class RangeSet {
    private final List<String> mRanges = new ArrayList<String>();

    /**
     * Parses the text; null if any item is not a valid address or subnet.
     */
    public static RangeSet parse(String ranges) {
        RangeSet set = new RangeSet();
        // Trimming first avoids an empty leading item. An all-blank input still splits into one
        // empty string, which is skipped below and gives an empty set.
        for (String range : ranges.trim().split("\\s+")) {
            if (range.isEmpty()) {
                continue;
            }
            // More than one slash, as in "a/b/c", rejects the whole text.
            String[] parts = range.split("/");
            if (parts.length > 2) {
                return null;
            }
            try {
                InetAddress address = Utils.parseInetAddress(parts[0]);
                if (parts.length == 2) {
                    int prefix = Integer.parseInt(parts[1]);
                    int max = address.getAddress().length * 8;
                    if (prefix < 0 || prefix > max) {
                        return null;
                    }
                }
            } catch (UnknownHostException | NumberFormatException e) {
                return null;
            }
            set.mRanges.add(range);
        }
        return set;
    }

    public int size() {
        return mRanges.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String range : mRanges) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(range);
        }
        return sb.toString();
    }
}
