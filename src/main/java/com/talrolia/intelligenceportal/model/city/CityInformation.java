package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * The CityInformation data of a server reply, as Gson fills it.
 */
public class CityInformation implements Serializable {

}
