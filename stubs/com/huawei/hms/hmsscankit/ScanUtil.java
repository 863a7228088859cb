// Stands in for com.huawei.hms.hmsscankit.ScanUtil of Huawei's Scan Kit (served only by Huawei's own
// repository). There is no camera scanner here: startScan opens nothing and reports success; the
// caller's onActivityResult gets a result only when a test or another screen delivers one with an
// HmsScan under RESULT.
package com.huawei.hms.hmsscankit;

import android.app.Activity;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_READ_PERMISSION = 1;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        return SUCCESS;
    }
}
