/*
 * Holds four identity strings (idEndDate, idStartDate, fullName, idNum) and can travel through an
 * Android Parcel; the request beans and IDAuthApplResp embed it as idInfo.
 */
package cn.zaltalor.sdk.wiiauth.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IdInfoBean implements Parcelable {
    private String idEndDate;
    private String idStartDate;
    private String fullName;
    private String idNum;

    public IdInfoBean() {
    }

    /**
     * Reads back in the exact order writeToParcel writes: idEndDate, idStartDate, fullName, idNum.
     * Adding or reordering a field must change both places together, or values land in the wrong
     * fields.
     */
    protected IdInfoBean(Parcel in) {
        idEndDate = in.readString();
        idStartDate = in.readString();
        fullName = in.readString();
        idNum = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<IdInfoBean> CREATOR = new Creator<IdInfoBean>() {
        @Override
        public IdInfoBean createFromParcel(Parcel in) {
            return new IdInfoBean(in);
        }

        @Override
        public IdInfoBean[] newArray(int size) {
            return new IdInfoBean[size];
        }
    };

    public String getIdEndDate() {
        return idEndDate;
    }

    public void setIdEndDate(String idEndDate) {
        this.idEndDate = idEndDate;
    }

    public String getIdStartDate() {
        return idStartDate;
    }

    public void setIdStartDate(String idStartDate) {
        this.idStartDate = idStartDate;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idEndDate);
        dest.writeString(idStartDate);
        dest.writeString(fullName);
        dest.writeString(idNum);
    }
}
