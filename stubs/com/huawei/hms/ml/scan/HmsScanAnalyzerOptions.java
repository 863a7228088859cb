// Stands in for com.huawei.hms.ml.scan.HmsScanAnalyzerOptions of Huawei's Scan Kit (served only by
// Huawei's own repository): which code types a scan looks for.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {
        private int mode = HmsScan.ALL_SCAN_TYPE;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            for (int t : moreTypes) {
                mode |= t;
            }
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode);
        }
    }
}
