/*
 * A pair of a wallet id and a drawable resource id. getWalletList returns a new list on each call,
 * holding one entry: id WALLET_Bestoay with its icon.
 */
package com.talrolia.intelligenceportal.activity.my.wallet.utils;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class WalletType {
    private final int id;
    private final int imgId;
    public static final int WALLET_Bestoay = 0;

    public WalletType(int id, int imgId) {
        this.id = id;
        this.imgId = imgId;
    }

    /**
     * Callers can change the returned list freely, since it is never shared.
     */
    public static List<WalletType> getWalletList() {
        List<WalletType> list=new ArrayList<>();
        list.add( new WalletType(WALLET_Bestoay, R.drawable.wallet_yizhifu));
        return list;
    }

    public int getId() {
        return id;
    }

    public int getImgId() {
        return imgId;
    }

}
