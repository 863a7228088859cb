/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the permission names
 * and groups that the app asks for.
 */
package com.hjq.permissions;

/**
 * Only four single permissions and three groups are defined here, while XXPermissions itself
 * declares many more names and groups.
 */
public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }

    public static final class Group {
        public static final String[] STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        public static final String[] LOCATION = {
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        public static final String[] CALENDAR = {
                "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};

        private Group() {
        }
    }
}
