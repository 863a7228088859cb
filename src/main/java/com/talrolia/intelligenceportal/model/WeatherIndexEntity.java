package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The WeatherIndexEntity data of a server reply, as Gson fills it.
 */
public class WeatherIndexEntity implements Serializable {

}
