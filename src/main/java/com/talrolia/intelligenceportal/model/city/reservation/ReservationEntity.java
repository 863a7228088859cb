package com.talrolia.intelligenceportal.model.city.reservation;

import java.io.Serializable;

/**
 * The ReservationEntity data of a server reply, as Gson fills it.
 */
public class ReservationEntity implements Serializable {

}
