/*
 * Holds one VPN configuration as mutable fields, with enums for app handling and IKEv1 mode that
 * convert to and from the integers VpnProfileDataSource stores. parseProfile builds a fresh
 * profile from a JSON object whose keys match the database column names, so JSON imports and
 * stored rows map field for field. Identity rests on the random UUID given at construction: equals
 * compares UUIDs when both sides have one and falls back to the database id otherwise, and
 * hashCode follows the same order. Selected apps are kept as one space-separated string, with
 * set-based accessors that convert in both directions.
 */
package com.weltenix.wdjn.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * One VPN configuration as stored by VpnProfileDataSource and imported from JSON (the bundled
 * vpnprofile.json asset or the server's profile config).
 */
public class VpnProfile implements Cloneable {
    /* While storing this as FLAG_ bits, we use it as plain Integer here */
    public static final int SPLIT_TUNNELING_BLOCK_IPV4 = 1;
    /**
     * The two values are separate bits, so a combined setting of 3 carries both of them.
     */
    public static final int SPLIT_TUNNELING_BLOCK_IPV6 = 2;

    /**
     * How the selected apps are treated; the order matches R.array.apps_handling.
     */
    public enum SelectedAppsHandling {
        SELECTED_APPS_DISABLE(0),
        SELECTED_APPS_EXCLUDE(1),
        SELECTED_APPS_ONLY(2);

        private final int mValue;

        SelectedAppsHandling(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Any unknown value falls back to SELECTED_APPS_DISABLE; for example, 7 gives the disabled
         * handling.
         */
        public static SelectedAppsHandling fromValue(int value) {
            for (SelectedAppsHandling handling : values()) {
                if (handling.mValue == value) {
                    return handling;
                }
            }
            return SELECTED_APPS_DISABLE;
        }
    }

    /**
     * IKEv1 phase one mode; the order matches R.array.ikev1_modes.
     */
    public enum VpnIkev1Mode {
        Main_Mode(0),
        Aggressive_Mode(1);

        private final int mValue;

        VpnIkev1Mode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Only 1 maps to aggressive mode; every other value, including negatives and 2, gives
         * Main_Mode.
         */
        public static VpnIkev1Mode fromValue(int value) {
            return value == 1 ? Aggressive_Mode : Main_Mode;
        }
    }

    /**
     * Which traffic the tunnel carries: Type_Choose lets the user pick apps on the profile screen.
     */
    public enum VpnTowardsType {
        Type_Choose,
        Type_All,
        Type_Self
    }

    /**
     * -1 until a database insert assigns a row id. updateVpnProfile with -1 matches no row and
     * returns false.
     */
    private long mId = -1;
    /**
     * Set randomly by the constructor. It becomes null only through setUUID(null), for example
     * when a stored row has no UUID.
     */
    private UUID mUUID;
    private VpnType mVpnType;
    private SelectedAppsHandling mSelectedAppsHandling = SelectedAppsHandling.SELECTED_APPS_DISABLE;
    private VpnIkev1Mode mVpnIkev1Mode = VpnIkev1Mode.Main_Mode;
    private String mName;
    private String mGateway;
    private String mUsername;
    private String mPassword;
    private String mCertificateAlias;
    private String mUserCertificateAlias;
    private String mLocalId;
    private String mRemoteId;
    private String mExcludedSubnets;
    private String mIncludedSubnets;
    private String mSelectedApps;
    private String mIkeProposal;
    private String mEspProposal;
    private String mDnsServers;
    private String mPreSharedKey;
    private String mPinCode;
    private String mEqcAddress;
    private String mEqcPort;
    private String mPeerId;
    /**
     * The Integer fields use null for "not set". Both parseProfile and the database keep that null
     * instead of turning it into 0.
     */
    private Integer mMTU;
    private Integer mPort;
    private Integer mSplitTunneling;
    private Integer mNATKeepAlive;
    private Integer mFlags;
    /** 1 when the tunnel uses quantum keys; 0 (off) unless set */
    private Integer mQuantumSecuirty = 0;

    /**
     * Each new profile gets its own random UUID, so two freshly built profiles compare unequal
     * even before either has an id.
     */
    public VpnProfile() {
        this.mUUID = UUID.randomUUID();
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID uuid) {
        this.mUUID = uuid;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setVpnType(VpnType type) {
        this.mVpnType = type;
    }

    public SelectedAppsHandling getSelectedAppsHandling() {
        return mSelectedAppsHandling;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling handling) {
        this.mSelectedAppsHandling = handling;
    }

    public VpnIkev1Mode getmVpnIkev1Mode() {
        return mVpnIkev1Mode;
    }

    public void setmVpnIkev1Mode(VpnIkev1Mode mode) {
        this.mVpnIkev1Mode = mode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String value) {
        this.mName = value;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String value) {
        this.mGateway = value;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String value) {
        this.mUsername = value;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String value) {
        this.mPassword = value;
    }

    public String getCertificateAlias() {
        return mCertificateAlias;
    }

    public void setCertificateAlias(String value) {
        this.mCertificateAlias = value;
    }

    public String getUserCertificateAlias() {
        return mUserCertificateAlias;
    }

    public void setUserCertificateAlias(String value) {
        this.mUserCertificateAlias = value;
    }

    public String getLocalId() {
        return mLocalId;
    }

    public void setLocalId(String value) {
        this.mLocalId = value;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public void setRemoteId(String value) {
        this.mRemoteId = value;
    }

    public String getExcludedSubnets() {
        return mExcludedSubnets;
    }

    public void setExcludedSubnets(String value) {
        this.mExcludedSubnets = value;
    }

    public String getIncludedSubnets() {
        return mIncludedSubnets;
    }

    public void setIncludedSubnets(String value) {
        this.mIncludedSubnets = value;
    }

    public String getSelectedApps() {
        return mSelectedApps;
    }

    public void setSelectedApps(String value) {
        this.mSelectedApps = value;
    }

    public String getIkeProposal() {
        return mIkeProposal;
    }

    public void setIkeProposal(String value) {
        this.mIkeProposal = value;
    }

    public String getEspProposal() {
        return mEspProposal;
    }

    public void setEspProposal(String value) {
        this.mEspProposal = value;
    }

    public String getDnsServers() {
        return mDnsServers;
    }

    public void setDnsServers(String value) {
        this.mDnsServers = value;
    }

    public String getPreSharedKey() {
        return mPreSharedKey;
    }

    public void setPreSharedKey(String value) {
        this.mPreSharedKey = value;
    }

    public String getPinCode() {
        return mPinCode;
    }

    public void setPinCode(String value) {
        this.mPinCode = value;
    }

    public String getEqcAddress() {
        return mEqcAddress;
    }

    public void setEqcAddress(String value) {
        this.mEqcAddress = value;
    }

    public String getEqcPort() {
        return mEqcPort;
    }

    public void setEqcPort(String value) {
        this.mEqcPort = value;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public void setPeerId(String value) {
        this.mPeerId = value;
    }

    public Integer getMTU() {
        return mMTU;
    }

    public void setMTU(Integer value) {
        this.mMTU = value;
    }

    public Integer getPort() {
        return mPort;
    }

    public void setPort(Integer value) {
        this.mPort = value;
    }

    public Integer getSplitTunneling() {
        return mSplitTunneling;
    }

    public void setSplitTunneling(Integer value) {
        this.mSplitTunneling = value;
    }

    public Integer getNATKeepAlive() {
        return mNATKeepAlive;
    }

    public void setNATKeepAlive(Integer value) {
        this.mNATKeepAlive = value;
    }

    public Integer getFlags() {
        return mFlags;
    }

    public void setFlags(Integer value) {
        this.mFlags = value;
    }

    public Integer getQuantumSecuirty() {
        return mQuantumSecuirty;
    }

    public void setQuantumSecuirty(Integer value) {
        this.mQuantumSecuirty = value;
    }

    /**
     * The selected apps as a sorted set of package names (stored space separated).
     */
    public SortedSet<String> getSelectedAppsSet() {
        // A new set is built on each call, so changing the returned set does not touch the stored
        // string.
        TreeSet<String> set = new TreeSet<>();
        if (!TextUtils.isEmpty(mSelectedApps)) {
            // Splits on runs of whitespace and sorts the names. For example, "b  a b" gives {"a",
            // "b"}, because the TreeSet also drops duplicates.
            set.addAll(Arrays.asList(mSelectedApps.split("\\s+")));
        }
        return set;
    }

    public void setSelectedApps(SortedSet<String> selectedApps) {
        // An empty set is stored as null rather than "". A non-empty set is joined with single
        // spaces, so {"a", "b"} becomes "a b".
        mSelectedApps = selectedApps.size() > 0 ? TextUtils.join(" ", selectedApps) : null;
    }

    /**
     * Reads a profile from its JSON form; keys that are absent leave the field unset. "type" is a
     * VpnType identifier, "uuid" a UUID string.
     */
    public VpnProfile parseProfile(String json) throws JSONException {
        // Malformed JSON throws JSONException here, before any profile is built.
        JSONObject obj = new JSONObject(json);
        // The result is a new object and the receiver is left unchanged. It already carries a
        // random UUID, which is replaced only when "uuid" is present.
        VpnProfile profile = new VpnProfile();
        String uuid = obj.optString("uuid", null);
        if (uuid != null) {
            try {
                // An unparsable UUID string is rethrown as JSONException, so callers handle a
                // single exception type for every kind of bad input.
                profile.setUUID(UUID.fromString(uuid));
            } catch (IllegalArgumentException e) {
                throw new JSONException("invalid uuid: " + uuid);
            }
        }
        // An absent "type" gives IKEV1_PSK_XAUTH. fromIdentifier also accepts the numeric value as
        // text, so "3" gives IKEV2_CERT, and an unknown string falls back to IKEV1_PSK_XAUTH.
        profile.setVpnType(VpnType.fromIdentifier(obj.optString("type", VpnType.IKEV1_PSK_XAUTH.getIdentifier())));
        // A missing key reads as 0, which is SELECTED_APPS_DISABLE; the same 0 default gives
        // Main_Mode on the next line.
        profile.setSelectedAppsHandling(SelectedAppsHandling.fromValue(obj.optInt("apps_handling", 0)));
        profile.setmVpnIkev1Mode(VpnIkev1Mode.fromValue(obj.optInt("ikev1_mode", 0)));
        // Checking has() first leaves absent keys as null; optString would have turned them into
        // "".
        profile.setName(obj.has("name") ? obj.getString("name") : null);
        profile.setGateway(obj.has("gateway") ? obj.getString("gateway") : null);
        profile.setUsername(obj.has("username") ? obj.getString("username") : null);
        profile.setPassword(obj.has("password") ? obj.getString("password") : null);
        profile.setCertificateAlias(obj.has("certificate") ? obj.getString("certificate") : null);
        profile.setUserCertificateAlias(obj.has("user_certificate") ? obj.getString("user_certificate") : null);
        profile.setLocalId(obj.has("local_id") ? obj.getString("local_id") : null);
        profile.setRemoteId(obj.has("remote_id") ? obj.getString("remote_id") : null);
        profile.setExcludedSubnets(obj.has("excluded_subnets") ? obj.getString("excluded_subnets") : null);
        profile.setIncludedSubnets(obj.has("included_subnets") ? obj.getString("included_subnets") : null);
        profile.setSelectedApps(obj.has("selected_apps") ? obj.getString("selected_apps") : null);
        profile.setIkeProposal(obj.has("ike_proposal") ? obj.getString("ike_proposal") : null);
        profile.setEspProposal(obj.has("esp_proposal") ? obj.getString("esp_proposal") : null);
        profile.setDnsServers(obj.has("dns_servers") ? obj.getString("dns_servers") : null);
        profile.setPreSharedKey(obj.has("psk") ? obj.getString("psk") : null);
        profile.setPinCode(obj.has("pin_code") ? obj.getString("pin_code") : null);
        profile.setEqcAddress(obj.has("eqc_address") ? obj.getString("eqc_address") : null);
        profile.setEqcPort(obj.has("eqc_port") ? obj.getString("eqc_port") : null);
        profile.setPeerId(obj.has("peer_id") ? obj.getString("peer_id") : null);
        // Numeric keys that are absent stay null, so an unset MTU or port can be told apart from
        // 0.
        profile.setMTU(obj.has("mtu") ? obj.getInt("mtu") : null);
        profile.setPort(obj.has("port") ? obj.getInt("port") : null);
        profile.setSplitTunneling(obj.has("split_tunneling") ? obj.getInt("split_tunneling") : null);
        profile.setNATKeepAlive(obj.has("nat_keepalive") ? obj.getInt("nat_keepalive") : null);
        profile.setFlags(obj.has("flags") ? obj.getInt("flags") : null);
        // Unlike the other numeric fields, an absent key gives 0 here, which matches the field's
        // initial value.
        profile.setQuantumSecuirty(obj.has("quantum_security") ? obj.getInt("quantum_security") : 0);
        return profile;
    }

    @Override
    public String toString() {
        // Returns the name, which is null when none was set.
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof VpnProfile) {
            VpnProfile other = (VpnProfile) o;
            // Two profiles that both have a UUID are compared by UUID alone, even when their ids
            // differ.
            if (this.mUUID != null && other.getUUID() != null) {
                return this.mUUID.equals(other.getUUID());
            }
            // Used when either UUID is null. For example, a profile with a null UUID and id 5
            // equals any profile whose id is 5.
            return this.mId == other.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the UUID hash when there is one, otherwise the id cast to int.
        return mUUID != null ? mUUID.hashCode() : (int) mId;
    }

    @Override
    public VpnProfile clone() {
        try {
            // The copy is shallow, but every field is a primitive, an enum, a String, an Integer
            // or a UUID. All of these are immutable, so the setters on the clone never affect the
            // original. The clone keeps the same UUID and id, so it equals the original.
            return (VpnProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            // Reaching this would need super.clone to reject the class, which cannot happen
            // because VpnProfile implements Cloneable.
            throw new AssertionError();
        }
    }
}
