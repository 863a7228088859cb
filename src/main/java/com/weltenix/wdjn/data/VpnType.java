package com.weltenix.wdjn.data;

import java.util.EnumSet;

/**
 * Kinds of VPN connection a profile can use. The order matches R.array.vpn_types, because the
 * profile screens select by ordinal.
 */
public enum VpnType {
    IKEV1_XAUTH(0, "ikev1-cert-xauth", VpnTypeFeature.USER_PASS, VpnTypeFeature.CERTIFICATE, VpnTypeFeature.IKEV1),
    IKEV1_PSK_XAUTH(1, "ikev1-psk-xauth", VpnTypeFeature.USER_PASS, VpnTypeFeature.PRE_SHARED_KEY, VpnTypeFeature.IKEV1),
    IKEV2_EAP(2, "ikev2-eap", VpnTypeFeature.USER_PASS),
    IKEV2_CERT(3, "ikev2-cert", VpnTypeFeature.CERTIFICATE),
    IKEV2_BYOD_EAP(4, "ikev2-byod-eap", VpnTypeFeature.USER_PASS, VpnTypeFeature.BYOD);

    /**
     * What a type needs from the profile.
     */
    public enum VpnTypeFeature {
        /** client certificate is required */
        CERTIFICATE,
        /** username and password are required */
        USER_PASS,
        /** a pre-shared key is required */
        PRE_SHARED_KEY,
        /** IKEv1 negotiation, with a main or aggressive mode */
        IKEV1,
        /** enable BYOD features */
        BYOD;
    }

    private final int mValue;
    private final String mIdentifier;
    private final EnumSet<VpnTypeFeature> mFeatures;

    VpnType(int value, String id, VpnTypeFeature... features) {
        mValue = value;
        mIdentifier = id;
        mFeatures = EnumSet.noneOf(VpnTypeFeature.class);
        for (VpnTypeFeature feature : features) {
            mFeatures.add(feature);
        }
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The identifier stored in the database and in imported profiles.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    public boolean has(VpnTypeFeature feature) {
        return mFeatures.contains(feature);
    }

    /**
     * The type with the given identifier or value, IKEV1_PSK_XAUTH if none matches.
     */
    public static VpnType fromIdentifier(String identifier) {
        for (VpnType type : VpnType.values()) {
            if (type.mIdentifier.equals(identifier) || String.valueOf(type.mValue).equals(identifier)) {
                return type;
            }
        }
        return IKEV1_PSK_XAUTH;
    }
}
