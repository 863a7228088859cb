/*
 * Holds one WalletBase under the name epayUser.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

public class EpayUser {
    private WalletBase epayUser;

    public WalletBase getEpayUser() {
        return epayUser;
    }

    public void setEpayUser(WalletBase epayUser) {
        this.epayUser = epayUser;
    }

}
