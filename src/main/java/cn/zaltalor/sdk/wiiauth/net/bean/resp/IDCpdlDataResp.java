/*
 * Extends BaseResp with an apiVersion string and an IdCopyInfoBean holding three ctid strings
 * (ctidIndex, ctidInfo, ctidName) and two int codes, ctidStatus and result.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resp;

public class IDCpdlDataResp extends BaseResp{
    private String apiVersion;
    private IdCopyInfoBean idCopyInfo;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public IdCopyInfoBean getIdCopyInfo() {
        return idCopyInfo;
    }

    public void setIdCopyInfo(IdCopyInfoBean idCopyInfo) {
        this.idCopyInfo = idCopyInfo;
    }

    /**
     * Plain holder with no Parcelable support, unlike IdInfoBean, so it cannot be passed in a
     * Parcel as it stands.
     */
    public static class IdCopyInfoBean {
        private String ctidIndex;
        private String ctidInfo;
        private String ctidName;
        /**
         * ctidStatus and result are bare ints with no named constants here; an unset value reads
         * 0, indistinguishable from a genuine code of 0.
         */
        private int ctidStatus;
        private int result;

        public String getCtidIndex() {
            return ctidIndex;
        }

        public void setCtidIndex(String ctidIndex) {
            this.ctidIndex = ctidIndex;
        }

        public String getCtidInfo() {
            return ctidInfo;
        }

        public void setCtidInfo(String ctidInfo) {
            this.ctidInfo = ctidInfo;
        }

        public String getCtidName() {
            return ctidName;
        }

        public void setCtidName(String ctidName) {
            this.ctidName = ctidName;
        }

        public int getCtidStatus() {
            return ctidStatus;
        }

        public void setCtidStatus(int ctidStatus) {
            this.ctidStatus = ctidStatus;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
