/*
 * Wraps one UnbindFeeList in a field named accountMes and exposes it through a plain getter and
 * setter.
 */
package com.talrolia.intelligenceportal.model.family.fee.gas;

public class AccountMes {
    private UnbindFeeList accountMes;

    public UnbindFeeList getAccountMes() {
        return accountMes;
    }

    public void setAccountMes(UnbindFeeList accountMes) {
        this.accountMes = accountMes;
    }
}
