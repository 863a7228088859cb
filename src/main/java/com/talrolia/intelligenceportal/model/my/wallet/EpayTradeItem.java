/*
 * Plain holder for one wallet transaction record, matching the field notes beside each member.
 * Every value, including the amount and the time, is kept as a String exactly as set. Nothing here
 * parses, validates or formats the values, so callers must convert the amount or time before doing
 * arithmetic or sorting.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

public class EpayTradeItem {

    private String acceptSeqNo;//交易流水号
    private String acceptTime;//交易时间
    private String merchantName;//商户名称
    /**
     * The amount is text, so comparing two amounts as strings orders them by characters, not by
     * value: "9.00" sorts after "10.00".
     */
    private String txnAmount;//交易金额
    private String txnChannel;//支付渠道
    private String txnDscpt;//交易摘要
    private String txnType;//交易类型
    /**
     * The cancel flag is stored raw; no code here interprets its values.
     */
    private String cancelFlag;//撤销标志

    public String getAcceptSeqNo() {
        return acceptSeqNo;
    }

    public void setAcceptSeqNo(String acceptSeqNo) {
        this.acceptSeqNo = acceptSeqNo;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getTxnChannel() {
        return txnChannel;
    }

    public void setTxnChannel(String txnChannel) {
        this.txnChannel = txnChannel;
    }

    public String getTxnDscpt() {
        return txnDscpt;
    }

    public void setTxnDscpt(String txnDscpt) {
        this.txnDscpt = txnDscpt;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }
}
