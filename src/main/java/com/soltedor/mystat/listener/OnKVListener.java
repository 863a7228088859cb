package com.soltedor.mystat.listener;

/**
 * Told when the white-list of page domains (and its key and iv) has been fetched: "1","1" when
 * fetched now, "0","0" when it was there already, null, null when fetching failed.
 */
public interface OnKVListener {
    void onkv(String k, String iv);
}
