package com.talrolia.intelligenceportal.model.my.traffic;

import java.io.Serializable;

/**
 * The LicenseEntity data of a server reply, as Gson fills it.
 */
public class LicenseEntity implements Serializable {

}
