package cn.zaltalor.sdk.wiiauth.constant;

import android.os.Environment;

/**
 * Folder of the SenseID liveness license and model; AuthUtils.saveLicense writes the license here.
 */
public class SenseTimeStorage {
    public static final String senseTimeDir = Environment.getExternalStorageDirectory().getPath() + "/sensetime/";
}
