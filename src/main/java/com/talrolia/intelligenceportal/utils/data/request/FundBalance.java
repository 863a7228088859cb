/*
 * Holds a cached fund balance entity and compares an old and a new one. The result is true only
 * when both exist and match on FundBalance and FundBind by string form; it is false otherwise.
 */
package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.my.main.FundBalanceEntity;

public class FundBalance {
    /**
     * 公积金余额
     */
    public static class FundBalanceData {
        public FundBalanceEntity fundBalanceData;

        public FundBalanceEntity getFundBalanceData() {
            return fundBalanceData;
        }

        public void setFundBalanceData(FundBalanceEntity fundBalanceData) {
            this.fundBalanceData = fundBalanceData;
        }
    }

    /**
     * 公积金余额
     *
     * @param oldData
     * @param newData
     * @return true：相同  false：不同
     */
    public static boolean compare(FundBalanceEntity oldData, FundBalanceEntity newData) {
        if (oldData == null || newData == null) {
            return false;
        }

        // Any exception thrown by a getter is caught and reported as a difference instead of
        // reaching the caller.
        try {
            if (!(oldData.getFundBalance() + "").equals((newData.getFundBalance() + ""))) {
                return false;
            }
            if (!(oldData.getFundBind() + "").equals((newData.getFundBind() + ""))) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
