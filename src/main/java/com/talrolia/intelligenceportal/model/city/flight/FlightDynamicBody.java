/*
 * Wraps the flights list of Flights entries; unlike its elements, this holder is not Serializable.
 */
package com.talrolia.intelligenceportal.model.city.flight;

import java.util.List;

/**
 * 航班动态列表
 */
public class FlightDynamicBody {

	private List<Flights> flights;

	public List<Flights> getFlights() {
		return flights;
	}

	public void setFlights(List<Flights> flights) {
		this.flights = flights;
	}
}
