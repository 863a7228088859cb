package com.talrolia.intelligenceportal.model.newcity;

import java.io.Serializable;

/**
 * The HomeInfo data of a server reply, as Gson fills it.
 */
public class HomeInfo implements Serializable {

}
