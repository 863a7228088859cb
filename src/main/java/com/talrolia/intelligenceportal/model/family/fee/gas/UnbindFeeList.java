/*
 * Carries three separate lists of UnbindFee, one each for gas, power and water, plus a
 * bandingTypeReturn string. The lists are independent, and any one of them may be null or empty
 * without affecting the others. Each setter stores the caller's list reference as given, without
 * copying.
 */
package com.talrolia.intelligenceportal.model.family.fee.gas;

import java.util.List;

public class UnbindFeeList {
    
    private List<UnbindFee> gasAccountMes;
    private List<UnbindFee> powerAccountMes;
    private List<UnbindFee> waterAccountMes;
    /**
     * This class defines no fixed set of values for this string. It is stored and returned
     * unchanged.
     */
    private String bandingTypeReturn;
    
    
    public List<UnbindFee> getWaterAccountMes() {
        return waterAccountMes;
    }
    public void setWaterAccountMes(List<UnbindFee> waterAccountMes) {
        this.waterAccountMes = waterAccountMes;
    }
    public List<UnbindFee> getPowerAccountMes() {
        return powerAccountMes;
    }
    public void setPowerAccountMes(List<UnbindFee> powerAccountMes) {
        this.powerAccountMes = powerAccountMes;
    }
    public List<UnbindFee> getGasAccountMes() {
        return gasAccountMes;
    }
    public void setGasAccountMes(List<UnbindFee> gasAccountMes) {
        this.gasAccountMes = gasAccountMes;
    }
    public String getBandingTypeReturn() {
        return bandingTypeReturn;
    }
    public void setBandingTypeReturn(String bandingTypeReturn) {
        this.bandingTypeReturn = bandingTypeReturn;
    }
    
    
}
