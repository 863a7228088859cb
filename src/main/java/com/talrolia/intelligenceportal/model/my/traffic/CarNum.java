package com.talrolia.intelligenceportal.model.my.traffic;

import java.io.Serializable;

/**
 * The CarNum data of a server reply, as Gson fills it.
 */
public class CarNum implements Serializable {

}
