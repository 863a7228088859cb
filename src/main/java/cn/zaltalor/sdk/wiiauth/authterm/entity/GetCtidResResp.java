/*
 * Holds a server reply about CTID verification state: a numeric return code, two message strings,
 * and a nested CtidResBean carrying step, status and msg strings. Both classes implement
 * Parcelable so the reply can travel in a Parcel. Each writeToParcel writes its fields in the same
 * order its Parcel constructor reads them. The outer class hands the nested bean to
 * writeParcelable and readParcelable.
 */
package cn.zaltalor.sdk.wiiauth.authterm.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：获取CTID向服务端验证状态</p>
 */
public class GetCtidResResp implements Parcelable{

    private int retCode;
    private String detailMsg;
    private String retMessage;
    private CtidResBean ctidRes;

    public GetCtidResResp() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int, two strings, then the nested bean.
     * Changing one side without the other misaligns every field after the change.
     */
    protected GetCtidResResp(Parcel in) {
        retCode = in.readInt();
        detailMsg = in.readString();
        retMessage = in.readString();
        // Passes CtidResBean's class loader so the nested CREATOR can be found. A null ctidRes
        // written by writeParcelable reads back as null.
        ctidRes = in.readParcelable(CtidResBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR field, which the framework uses to rebuild
     * single instances and arrays from a Parcel.
     */
    public static final Creator<GetCtidResResp> CREATOR = new Creator<GetCtidResResp>() {
        @Override
        public GetCtidResResp createFromParcel(Parcel in) {
            return new GetCtidResResp(in);
        }

        @Override
        public GetCtidResResp[] newArray(int size) {
            return new GetCtidResResp[size];
        }
    };

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public CtidResBean getCtidRes() {
        return ctidRes;
    }

    public void setCtidRes(CtidResBean ctidRes) {
        this.ctidRes = ctidRes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither class writes file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retCode);
        dest.writeString(detailMsg);
        dest.writeString(retMessage);
        dest.writeParcelable(ctidRes, flags);
    }

    public static class CtidResBean implements Parcelable {

        private String msg;
        private String status;
        private String step;

        /**
         * The order step, status, msg differs from the field declarations but matches
         * writeToParcel below, and only that match matters for unparcelling.
         */
        protected CtidResBean(Parcel in) {
            step = in.readString();
            status = in.readString();
            msg = in.readString();
        }

        public static final Creator<CtidResBean> CREATOR = new Creator<CtidResBean>() {
            @Override
            public CtidResBean createFromParcel(Parcel in) {
                return new CtidResBean(in);
            }

            @Override
            public CtidResBean[] newArray(int size) {
                return new CtidResBean[size];
            }
        };

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }


        public CtidResBean() {
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in the same order as the Parcel constructor reads: step, status, msg.
            dest.writeString(step);
            dest.writeString(status);
            dest.writeString(msg);
        }
    }
}
