/*
 * Serializable bean holding a wallet's account state: available cash, balance, account name,
 * binding details, owner and an open indicator. Every field is a String with a plain getter and
 * setter. No relation between the fields is enforced; for example, availablecash is not checked
 * against balance.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

import java.io.Serializable;

public class WalletBase implements Serializable {

    /**
     * The fixed UID keeps serialized wallet objects compatible as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String availablecash;
    private String balance;
    private String accountName;
    private String bindingAccount;
    private String bindingId;
    private String owner;
    private String bindingType;
    /**
     * The open status is a String rather than a boolean, so callers compare it against text
     * values; no code here defines those values.
     */
    private String isOpen;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvailablecash() {
        return availablecash;
    }

    public void setAvailablecash(String availablecash) {
        this.availablecash = availablecash;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBindingAccount() {
        return bindingAccount;
    }

    public void setBindingAccount(String bindingAccount) {
        this.bindingAccount = bindingAccount;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBindingType() {
        return bindingType;
    }

    public void setBindingType(String bindingType) {
        this.bindingType = bindingType;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

}
