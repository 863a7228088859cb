package com.talrolia.intelligenceportal.model.city.blood;

import java.io.Serializable;

/**
 * The BloodBcpEntity data of a server reply, as Gson fills it.
 */
public class BloodBcpEntity implements Serializable {

}
