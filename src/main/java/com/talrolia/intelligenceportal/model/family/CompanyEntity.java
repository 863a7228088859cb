package com.talrolia.intelligenceportal.model.family;

import java.io.Serializable;

/**
 * The CompanyEntity data of a server reply, as Gson fills it.
 */
public class CompanyEntity implements Serializable {

}
