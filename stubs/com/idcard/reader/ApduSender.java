// Stand-in for the NFC ID-card reader SDK (com.idcard, not served by any registry). The card's
// secure exchange is not available, so a send reports the card as not read (code 1).
package com.idcard.reader;

import android.nfc.Tag;

import com.idcard.model.ApduResult;

public class ApduSender {
    public ApduResult send(Tag tag, short nonceLength, byte[] nonce, int mode) {
        return new ApduResult(1, null, null, null);
    }
}
