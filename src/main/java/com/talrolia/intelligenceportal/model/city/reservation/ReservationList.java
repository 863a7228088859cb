package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

/**
 * The ReservationList data of a server reply, as Gson fills it.
 */
public class ReservationList implements Serializable {

}
