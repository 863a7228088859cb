package com.talrolia.intelligenceportal.model.my.score;

import java.io.Serializable;

/**
 * The QueryScore data of a server reply, as Gson fills it.
 */
public class QueryScore implements Serializable {

}
