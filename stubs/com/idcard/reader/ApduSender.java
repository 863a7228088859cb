// Stand-in for the NFC ID-card reader SDK (com.idcard, not served by any registry). The card's
// secure exchange can't run here: a send reports the card as not read (code 1), unless a card was
// placed on the reader (placeCard, as a test does); then it reports it read (code 0) with the
// card's verify data.
package com.idcard.reader;

import android.nfc.Tag;

import com.idcard.model.ApduResult;

public class ApduSender {
    private static volatile byte[] placedCard;

    /** Puts a card whose verify data is the given bytes on the reader; null takes it away. */
    public static void placeCard(byte[] verifyData) {
        placedCard = verifyData;
    }

    public ApduResult send(Tag tag, short nonceLength, byte[] nonce, int mode) {
        byte[] card = placedCard;
        if (card == null) {
            return new ApduResult(1, null, null, null);
        }
        return new ApduResult(0, null, null, card.clone());
    }
}
