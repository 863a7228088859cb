package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The LocationInfo data of a server reply, as Gson fills it.
 */
public class LocationInfo implements Serializable {

}
