/*
 * Extends BaseResp with a detailMsg string and a nested CtidDataBean that pairs a ctidToken with
 * an int cmd.
 */
package cn.zaltalor.sdk.wiiauth.net.bean.resp;

public class CtidInfoResp extends BaseResp{
    private CtidDataBean ctidData;
    private String detailMsg;

    public CtidDataBean getCtidData() {
        return ctidData;
    }

    public void setCtidData(CtidDataBean ctidData) {
        this.ctidData = ctidData;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public static class CtidDataBean {
        private String ctidToken;
        /**
         * As a primitive, cmd reads 0 when never set, so an unset value can't be told apart from a
         * real 0.
         */
        private int cmd;

        public String getCtidToken() {
            return ctidToken;
        }

        public void setCtidToken(String ctidToken) {
            this.ctidToken = ctidToken;
        }

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }
    }
}
