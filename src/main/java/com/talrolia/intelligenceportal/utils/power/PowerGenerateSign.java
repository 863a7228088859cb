/*
 * Produces a signed query string for an openid. The openid, a nonce, a timestamp and a fixed
 * special field go into a key-sorted map, which PowerSha1Util signs. The result carries every
 * parameter except the special field, plus the sign. A single instance is created lazily by
 * getInstance.
 */
package com.talrolia.intelligenceportal.utils.power;

import java.util.SortedMap;
import java.util.TreeMap;

public class PowerGenerateSign {
    private static PowerGenerateSign mPowerGenerateSign;

    public static PowerGenerateSign getInstance() {
        if (mPowerGenerateSign == null) {
            mPowerGenerateSign = new PowerGenerateSign();
        }
        return mPowerGenerateSign;
    }

    public String getSign(String openId) {
        String special_field = "MYNANJING";
        String signTemp = "";
        try {
            // A TreeMap sorts keys alphabetically (noncestr, openid, special_field, timestamp), so
            // the signer always sees the same order regardless of insertion order.
            SortedMap<String, String> reqDataMapSign = new TreeMap<String, String>();
            String noncestr = PowerSha1Util.getNonceStr();
            String timestamp = PowerSha1Util.getTimeStamp();
            reqDataMapSign.put("openid", openId);
            reqDataMapSign.put("noncestr", noncestr);
            reqDataMapSign.put("timestamp", timestamp);
            reqDataMapSign.put("special_field", special_field);
            String sign = PowerSha1Util.createSHA1Sign(reqDataMapSign);
            // special_field enters the signature but not this string, so the receiver must supply
            // it itself to verify. On any exception the initial value is returned.
            signTemp = "openid=" + openId + "&timestamp=" + timestamp + "&noncestr=" + noncestr + "&sign=" + sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signTemp;
    }
}
