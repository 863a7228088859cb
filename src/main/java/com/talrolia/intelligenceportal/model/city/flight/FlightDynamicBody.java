package com.talrolia.intelligenceportal.model.city.flight;

import java.io.Serializable;
import java.util.List;

/**
 * The FlightDynamicBody data of a server reply, as Gson fills it.
 */
public class FlightDynamicBody implements Serializable {

	private List<Flights> flights;

	public List<Flights> getFlights() {
		return flights;
	}

	public void setFlights(List<Flights> flights) {
		this.flights = flights;
	}
}
