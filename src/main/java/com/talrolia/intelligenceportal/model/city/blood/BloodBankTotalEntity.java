package com.talrolia.intelligenceportal.model.city.blood;

import java.io.Serializable;

/**
 * The BloodBankTotalEntity data of a server reply, as Gson fills it.
 */
public class BloodBankTotalEntity implements Serializable {

}
