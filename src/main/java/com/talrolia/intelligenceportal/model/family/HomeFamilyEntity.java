package com.talrolia.intelligenceportal.model.family;

import java.io.Serializable;

/**
 * The HomeFamilyEntity data of a server reply, as Gson fills it.
 */
public class HomeFamilyEntity implements Serializable {

}
