// Stands in for com.tencent.tbs.reader.TbsFileInterfaceImpl of Tencent's TBS document reader (not in
// the tbssdk jar on Maven Central). There is no document engine here: initEngineAsync reports
// failure (action 7002, result -1) to the callback, the engine never counts as loaded and no file
// type can be opened, so callers take their "not supported" path.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TbsFileInterfaceImpl {

    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static String licenseKey;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    public static boolean isEngineLoaded() {
        return false;
    }

    public static void initEngineAsync(Context context, final ITbsReaderCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallBackAction(7002, -1, null);
            }
        });
    }

    public static boolean canOpenFileExt(String ext) {
        return false;
    }

    public void closeFileReader() {
    }
}
