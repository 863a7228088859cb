// Stand-in for the NFC ID-card reader SDK's settings (com.nfc, not served by any registry): the
// foreground-dispatch filters for an ID card (ISO 14443-B, NfcB).
package com.nfc.config;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcB;

public class NfcReaderFlags {
    public static final IntentFilter[] FILTERS = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    public static final String[][] TECH_LISTS = new String[][]{new String[]{NfcB.class.getName()}};
}
