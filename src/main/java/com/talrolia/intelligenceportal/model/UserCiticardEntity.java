package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * The UserCiticardEntity data of a server reply, as Gson fills it.
 */
public class UserCiticardEntity implements Serializable {

}
