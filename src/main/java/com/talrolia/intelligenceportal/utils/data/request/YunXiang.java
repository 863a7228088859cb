/*
 * Holds a cached YunXiang entity and compares an old and a new one by their NetworkDisk part.
 * compare returns false when either entity or its NetworkDisk is null, when any of nine
 * NetworkDisk fields differs by string form, or when a getter throws. In every other case it
 * returns true.
 */
package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.my.main.YunXiangEntity;

public class YunXiang {

    public static class YunXiangData {
        public YunXiangEntity yunXiangData;

        public YunXiangEntity getYunXiangData() {
            return yunXiangData;
        }

        public void setYunXiangData(YunXiangEntity yunXiangData) {
            this.yunXiangData = yunXiangData;
        }
    }

    public static boolean compare(YunXiangEntity oldData, YunXiangEntity newData) {
        try {
            // Both NetworkDisk parts must exist; two missing parts count as different, not equal.
            if (oldData == null || newData == null || oldData.getNetworkDisk() == null || newData.getNetworkDisk() == null) {
                return false;
            }

            // The order of checks changes only which mismatch ends the method first, not the
            // result. For example, a changed CloudAlbum returns before UsedSize is read.
            if (!(oldData.getNetworkDisk().getCloudAlbum() + "").equals((newData.getNetworkDisk().getCloudAlbum() + ""))) {
                return false;
            }
            if (!(oldData.getNetworkDisk().getContacts() + "").equals((newData.getNetworkDisk().getContacts() + ""))) {
                return false;
            }
            if (!(oldData.getNetworkDisk().getCreditFile() + "").equals((newData.getNetworkDisk().getCreditFile() + ""))) {
                return false;
            }
            if (!(oldData.getNetworkDisk().getMedicalReport() + "").equals((newData.getNetworkDisk().getMedicalReport() + ""))) {
                return false;
            }
            if (!(oldData.getNetworkDisk().getSize() + "").equals((newData.getNetworkDisk().getSize() + ""))) {
                return false;
            }
            if (!(oldData.getNetworkDisk().getStatus() + "").equals((newData.getNetworkDisk().getStatus() + ""))) {
                return false;
            }
            if (!(oldData.getNetworkDisk().getUsedSize() + "").equals((newData.getNetworkDisk().getUsedSize() + ""))) {
                return false;
            }
            // Unlike the seven NetworkDisk checks in My.compare, this comparison also includes
            // CloudWords and CloudCap.
            if (!(oldData.getNetworkDisk().getCloudWords() + "").equals((newData.getNetworkDisk().getCloudWords() + ""))) {
                return false;
            }
            if (!(oldData.getNetworkDisk().getCloudCap() + "").equals((newData.getNetworkDisk().getCloudCap() + ""))) {
                return false;
            }
        } catch (Exception e) {
            // Any exception from a getter is reported as a difference rather than passed to the
            // caller.
            return false;
        }

        return true;
    }
}
