/*
 * Holds one violation record as a serializable bean that ORMLite persists; every stored column is
 * a String, including the fine, points and dates, so any parsing is left to the code that reads
 * them. Only two members add logic: getFine rewrites an unparsable fine to "0" in place, and
 * isCheckeAble derives a yes/no answer from feeFlag. The isChecked flag is in-memory selection
 * state that is never written to the table.
 */
package com.talrolia.intelligenceportal.model.my.traffic;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No table name is given, so ORMLite derives its default table name from the class.
 */
@DatabaseTable
public class PeccancyEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    @DatabaseField
    private String id;
    @DatabaseField
    private String peccancyDate;
    @DatabaseField
    private String locate;
    @DatabaseField
    private String fine;
    @DatabaseField
    private String action;
    @DatabaseField
    private String carnum;
    @DatabaseField
    private String picid;
    @DatabaseField
    private String dLicenseId;
    @DatabaseField
    private String scorePoint;
    @DatabaseField
    private String processStatus;
    @DatabaseField
    private String picnum;
    @DatabaseField
    private String demoPic;
    @DatabaseField
    private String caremaid;
    @DatabaseField
    private String doc;
    @DatabaseField
    private String feeFlag;
    @DatabaseField
    private String feeFlagMsg;
    @DatabaseField
    private String feeTime;
    @DatabaseField
    private String brokeScore;
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeccancyDate() {
        return peccancyDate;
    }

    public void setPeccancyDate(String peccancyDate) {
        this.peccancyDate = peccancyDate;
    }

    public String getLocate() {
        return locate;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    /**
     * The stored string is checked with Double.parseDouble, and on any failure the field itself is
     * overwritten with "0", so the first read changes the object. A null fine throws inside the
     * try and becomes "0", as does "abc". A valid value is returned exactly as stored, not
     * reformatted: " 50 " passes, because parseDouble trims spaces, and comes back with its
     * spaces.
     */
    public String getFine() {
        try {
            Double.parseDouble(fine);
        } catch (Exception e) {
            fine = "0";
        }
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public String getAction() {
        return action;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }


    public String getCaremaid() {
        return caremaid;
    }

    public void setCaremaid(String caremaid) {
        this.caremaid = caremaid;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getdLicenseId() {
        return dLicenseId;
    }

    public void setdLicenseId(String dLicenseId) {
        this.dLicenseId = dLicenseId;
    }

    public String getScorePoint() {
        return scorePoint;
    }

    public void setScorePoint(String scorePoint) {
        this.scorePoint = scorePoint;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getPicnum() {
        return picnum;
    }

    public void setPicnum(String picnum) {
        this.picnum = picnum;
    }

    public String getDemoPic() {
        return demoPic;
    }

    public void setDemoPic(String demoPic) {
        this.demoPic = demoPic;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * This is true only when feeFlag is exactly "-10". Because the literal is the receiver, a null
     * feeFlag gives false rather than an exception.
     */
    public boolean isCheckeAble() {
        return "-10".equals(feeFlag);
    }

    public String getFeeFlag() {
        return feeFlag;
    }

    public void setFeeFlag(String feeFlag) {
        this.feeFlag = feeFlag;
    }

    public String getFeeTime() {
        return feeTime;
    }

    public void setFeeTime(String feeTime) {
        this.feeTime = feeTime;
    }

    public String getFeeFlagMsg() {
        return feeFlagMsg;
    }

    public void setFeeFlagMsg(String feeFlagMsg) {
        this.feeFlagMsg = feeFlagMsg;
    }

    public String getBrokeScore() {
        return brokeScore;
    }

    public void setBrokeScore(String brokeScore) {
        this.brokeScore = brokeScore;
    }

}
