package com.talrolia.intelligenceportal.model.city.config;

import java.io.Serializable;

/**
 * The VersionCt data of a server reply, as Gson fills it.
 */
public class VersionCt implements Serializable {

}
