/*
 * Persists VpnProfile objects in a single SQLite table with one column per profile field, reached
 * through a private SQLiteOpenHelper. Callers must call open() to obtain the writable database
 * before any query or write, and close() when finished. Writes go through profileToValues and
 * reads through profileFromCursor, which mirror each other: enum fields are stored as integers,
 * the type as its identifier string, and unset fields as SQL NULL. Rows are looked up either by
 * their autoincrement id or by the unique UUID.
 */
package com.weltenix.wdjn.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stores VPN profiles in the app's SQLite database. open() before use, close() after.
 */
public class VpnProfileDataSource {
    /**
     * Apart from the id, UUID and type columns, these names are the same strings parseProfile
     * reads from JSON.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_UUID = "_uuid";
    public static final String KEY_VPN_TYPE = "vpn_type";
    public static final String KEY_APPS_HANDLING = "apps_handling";
    public static final String KEY_IKEV1_MODE = "ikev1_mode";
    public static final String KEY_NAME = "name";
    public static final String KEY_GATEWAY = "gateway";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CERTIFICATE = "certificate";
    public static final String KEY_USER_CERTIFICATE = "user_certificate";
    public static final String KEY_LOCAL_ID = "local_id";
    public static final String KEY_REMOTE_ID = "remote_id";
    public static final String KEY_EXCLUDED_SUBNETS = "excluded_subnets";
    public static final String KEY_INCLUDED_SUBNETS = "included_subnets";
    public static final String KEY_SELECTED_APPS = "selected_apps";
    public static final String KEY_IKE_PROPOSAL = "ike_proposal";
    public static final String KEY_ESP_PROPOSAL = "esp_proposal";
    public static final String KEY_DNS_SERVERS = "dns_servers";
    public static final String KEY_PSK = "psk";
    public static final String KEY_PIN_CODE = "pin_code";
    public static final String KEY_EQC_ADDRESS = "eqc_address";
    public static final String KEY_EQC_PORT = "eqc_port";
    public static final String KEY_PEER_ID = "peer_id";
    public static final String KEY_MTU = "mtu";
    public static final String KEY_PORT = "port";
    public static final String KEY_SPLIT_TUNNELING = "split_tunneling";
    public static final String KEY_NAT_KEEPALIVE = "nat_keepalive";
    public static final String KEY_FLAGS = "flags";
    public static final String KEY_QUANTUM_SECURITY = "quantum_security";

    private static final String DATABASE_NAME = "wdjn.db";
    private static final String TABLE_VPNPROFILE = "vpnprofile";
    /**
     * Raising this runs onUpgrade, which drops the table, so every stored profile is discarded.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * profileFromCursor reads every column by name, so any column it reads must be listed here or
     * getColumnIndexOrThrow throws.
     */
    private static final String[] ALL_COLUMNS = new String[]{
            KEY_ID, KEY_UUID, KEY_VPN_TYPE, KEY_APPS_HANDLING, KEY_IKEV1_MODE,
            KEY_NAME, KEY_GATEWAY, KEY_USERNAME, KEY_PASSWORD, KEY_CERTIFICATE, KEY_USER_CERTIFICATE, KEY_LOCAL_ID, KEY_REMOTE_ID, KEY_EXCLUDED_SUBNETS, KEY_INCLUDED_SUBNETS, KEY_SELECTED_APPS, KEY_IKE_PROPOSAL, KEY_ESP_PROPOSAL, KEY_DNS_SERVERS, KEY_PSK, KEY_PIN_CODE, KEY_EQC_ADDRESS, KEY_EQC_PORT, KEY_PEER_ID, KEY_MTU, KEY_PORT, KEY_SPLIT_TUNNELING, KEY_NAT_KEEPALIVE, KEY_FLAGS, KEY_QUANTUM_SECURITY
    };

    /**
     * Because _uuid is UNIQUE, a second insert with the same UUID fails. vpn_type is NOT NULL,
     * which profileToValues satisfies by always writing a type. The columns after ikev1_mode are
     * written as literals that must stay equal to their KEY_ constants.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_VPNPROFILE + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    KEY_UUID + " TEXT UNIQUE," +
                    KEY_VPN_TYPE + " TEXT NOT NULL," +
                    KEY_APPS_HANDLING + " INTEGER," +
                    KEY_IKEV1_MODE + " INTEGER"
                    + ",name TEXT"
                    + ",gateway TEXT"
                    + ",username TEXT"
                    + ",password TEXT"
                    + ",certificate TEXT"
                    + ",user_certificate TEXT"
                    + ",local_id TEXT"
                    + ",remote_id TEXT"
                    + ",excluded_subnets TEXT"
                    + ",included_subnets TEXT"
                    + ",selected_apps TEXT"
                    + ",ike_proposal TEXT"
                    + ",esp_proposal TEXT"
                    + ",dns_servers TEXT"
                    + ",psk TEXT"
                    + ",pin_code TEXT"
                    + ",eqc_address TEXT"
                    + ",eqc_port TEXT"
                    + ",peer_id TEXT"
                    + ",mtu INTEGER"
                    + ",port INTEGER"
                    + ",split_tunneling INTEGER"
                    + ",nat_keepalive INTEGER"
                    + ",flags INTEGER"
                    + ",quantum_security INTEGER"
                    + ");";

    private final Context mContext;
    private DatabaseHelper mDbHelper;
    /**
     * Assigned by open(). It is null before that, so any query or write made before open() throws
     * NullPointerException.
     */
    private SQLiteDatabase mDatabase;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // The helper runs this only when the database file does not exist yet.
            database.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Replaces the old table with an empty one instead of migrating its rows.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VPNPROFILE);
            onCreate(db);
        }
    }

    public VpnProfileDataSource(Context context) {
        this.mContext = context;
    }

    public VpnProfileDataSource open() throws SQLException {
        // Repeated open() calls reuse the existing helper and database and do not create a second
        // connection.
        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(mContext);
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
            // Clearing the helper lets a later open() build a new one and reopen the database.
            mDbHelper = null;
        }
    }

    /**
     * Inserts the profile and returns it with its new id, or null if the insert failed.
     */
    public VpnProfile insertProfile(VpnProfile profile) {
        // Makes sure the UNIQUE column gets a value. A null UUID is only possible after
        // setUUID(null) or after loading a row without one.
        if (profile.getUUID() == null) {
            profile.setUUID(UUID.randomUUID());
        }
        ContentValues values = profileToValues(profile);
        long insertId = mDatabase.insert(TABLE_VPNPROFILE, null, values);
        // insert reports failure as -1, for example when the UUID already exists and violates the
        // UNIQUE constraint.
        if (insertId == -1) {
            return null;
        }
        // Sets the id on the caller's object, so the returned profile is the same instance that
        // was passed in.
        profile.setId(insertId);
        return profile;
    }

    public boolean updateVpnProfile(VpnProfile profile) {
        long id = profile.getId();
        ContentValues values = profileToValues(profile);
        // Overwrites every column of the row with this id, including the UUID. It returns false
        // when no row matches, for example for an unsaved profile whose id is still -1.
        return mDatabase.update(TABLE_VPNPROFILE, values, KEY_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public boolean deleteVpnProfile(VpnProfile profile) {
        if (profile == null) {
            return false;
        }
        long id = profile.getId();
        // Matches by id only, so an unsaved profile with id -1 deletes nothing and returns false.
        return mDatabase.delete(TABLE_VPNPROFILE, KEY_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public VpnProfile getVpnProfile(long id) {
        // The id is the primary key, so at most one row can match.
        return querySingle(KEY_ID + " = ?", String.valueOf(id));
    }

    public VpnProfile getVpnProfile(UUID uuid) {
        // A null UUID returns null without running a query.
        return uuid == null ? null : querySingle(KEY_UUID + " = ?", uuid.toString());
    }

    /**
     * All profiles in insertion order.
     */
    public List<VpnProfile> getAllVpnProfiles() {
        List<VpnProfile> vpnProfiles = new ArrayList<VpnProfile>();
        // Sorting by the autoincrement id returns rows in insertion order, because SQLite
        // AUTOINCREMENT never reuses an id.
        Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, null, null, null, null, KEY_ID);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            vpnProfiles.add(profileFromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return vpnProfiles;
    }

    private VpnProfile querySingle(String selection, String arg) {
        VpnProfile profile = null;
        Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, selection, new String[]{arg}, null, null, null);
        // Only the first row is read. The id and UUID lookups can match at most one row anyway.
        if (cursor.moveToFirst()) {
            profile = profileFromCursor(cursor);
        }
        cursor.close();
        return profile;
    }

    private static String getString(Cursor cursor, String key) {
        int index = cursor.getColumnIndexOrThrow(key);
        // Maps SQL NULL to Java null instead of an empty string or 0; getInt below does the same
        // for numbers. A column missing from the query throws IllegalArgumentException.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Integer getInt(Cursor cursor, String key) {
        int index = cursor.getColumnIndexOrThrow(key);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private VpnProfile profileFromCursor(Cursor cursor) {
        VpnProfile profile = new VpnProfile();
        profile.setId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID)));
        String uuid = getString(cursor, KEY_UUID);
        // A stored NULL gives a null UUID, so equals falls back to comparing ids. A malformed UUID
        // string throws IllegalArgumentException.
        profile.setUUID(uuid == null ? null : UUID.fromString(uuid));
        // A null or unknown identifier gives IKEV1_PSK_XAUTH, the same default that parseProfile
        // and profileToValues use.
        profile.setVpnType(VpnType.fromIdentifier(getString(cursor, KEY_VPN_TYPE)));
        Integer handling = getInt(cursor, KEY_APPS_HANDLING);
        // A NULL column reads as 0, which means SELECTED_APPS_DISABLE; the IKEv1 mode below gets
        // the same 0 default, which means Main_Mode.
        profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.fromValue(handling == null ? 0 : handling));
        Integer mode = getInt(cursor, KEY_IKEV1_MODE);
        profile.setmVpnIkev1Mode(VpnProfile.VpnIkev1Mode.fromValue(mode == null ? 0 : mode));
        profile.setName(getString(cursor, KEY_NAME));
        profile.setGateway(getString(cursor, KEY_GATEWAY));
        profile.setUsername(getString(cursor, KEY_USERNAME));
        profile.setPassword(getString(cursor, KEY_PASSWORD));
        profile.setCertificateAlias(getString(cursor, KEY_CERTIFICATE));
        profile.setUserCertificateAlias(getString(cursor, KEY_USER_CERTIFICATE));
        profile.setLocalId(getString(cursor, KEY_LOCAL_ID));
        profile.setRemoteId(getString(cursor, KEY_REMOTE_ID));
        profile.setExcludedSubnets(getString(cursor, KEY_EXCLUDED_SUBNETS));
        profile.setIncludedSubnets(getString(cursor, KEY_INCLUDED_SUBNETS));
        profile.setSelectedApps(getString(cursor, KEY_SELECTED_APPS));
        profile.setIkeProposal(getString(cursor, KEY_IKE_PROPOSAL));
        profile.setEspProposal(getString(cursor, KEY_ESP_PROPOSAL));
        profile.setDnsServers(getString(cursor, KEY_DNS_SERVERS));
        profile.setPreSharedKey(getString(cursor, KEY_PSK));
        profile.setPinCode(getString(cursor, KEY_PIN_CODE));
        profile.setEqcAddress(getString(cursor, KEY_EQC_ADDRESS));
        profile.setEqcPort(getString(cursor, KEY_EQC_PORT));
        profile.setPeerId(getString(cursor, KEY_PEER_ID));
        profile.setMTU(getInt(cursor, KEY_MTU));
        profile.setPort(getInt(cursor, KEY_PORT));
        profile.setSplitTunneling(getInt(cursor, KEY_SPLIT_TUNNELING));
        profile.setNATKeepAlive(getInt(cursor, KEY_NAT_KEEPALIVE));
        profile.setFlags(getInt(cursor, KEY_FLAGS));
        Integer quantum = getInt(cursor, KEY_QUANTUM_SECURITY);
        // NULL becomes 0, which matches both the field's initial value and parseProfile's default.
        profile.setQuantumSecuirty(quantum == null ? 0 : quantum);
        return profile;
    }

    private ContentValues profileToValues(VpnProfile profile) {
        // The id is never put here, so an insert receives a fresh autoincrement id and an update
        // leaves the row's id unchanged.
        ContentValues values = new ContentValues();
        values.put(KEY_UUID, profile.getUUID() == null ? null : profile.getUUID().toString());
        // A null type is written as the IKEV1_PSK_XAUTH identifier so that the NOT NULL vpn_type
        // column is always filled.
        VpnType type = profile.getVpnType() == null ? VpnType.IKEV1_PSK_XAUTH : profile.getVpnType();
        values.put(KEY_VPN_TYPE, type.getIdentifier());
        values.put(KEY_APPS_HANDLING, profile.getSelectedAppsHandling() == null ? 0 : profile.getSelectedAppsHandling().getValue());
        values.put(KEY_IKEV1_MODE, profile.getmVpnIkev1Mode() == null ? 0 : profile.getmVpnIkev1Mode().getValue());
        values.put(KEY_NAME, profile.getName());
        values.put(KEY_GATEWAY, profile.getGateway());
        values.put(KEY_USERNAME, profile.getUsername());
        values.put(KEY_PASSWORD, profile.getPassword());
        values.put(KEY_CERTIFICATE, profile.getCertificateAlias());
        values.put(KEY_USER_CERTIFICATE, profile.getUserCertificateAlias());
        values.put(KEY_LOCAL_ID, profile.getLocalId());
        values.put(KEY_REMOTE_ID, profile.getRemoteId());
        values.put(KEY_EXCLUDED_SUBNETS, profile.getExcludedSubnets());
        values.put(KEY_INCLUDED_SUBNETS, profile.getIncludedSubnets());
        values.put(KEY_SELECTED_APPS, profile.getSelectedApps());
        values.put(KEY_IKE_PROPOSAL, profile.getIkeProposal());
        values.put(KEY_ESP_PROPOSAL, profile.getEspProposal());
        values.put(KEY_DNS_SERVERS, profile.getDnsServers());
        values.put(KEY_PSK, profile.getPreSharedKey());
        values.put(KEY_PIN_CODE, profile.getPinCode());
        values.put(KEY_EQC_ADDRESS, profile.getEqcAddress());
        values.put(KEY_EQC_PORT, profile.getEqcPort());
        values.put(KEY_PEER_ID, profile.getPeerId());
        // A null Integer is written as SQL NULL, and getInt reads it back as null, so "not set"
        // round-trips unchanged.
        values.put(KEY_MTU, profile.getMTU());
        values.put(KEY_PORT, profile.getPort());
        values.put(KEY_SPLIT_TUNNELING, profile.getSplitTunneling());
        values.put(KEY_NAT_KEEPALIVE, profile.getNATKeepAlive());
        values.put(KEY_FLAGS, profile.getFlags());
        values.put(KEY_QUANTUM_SECURITY, profile.getQuantumSecuirty());
        return values;
    }
}
