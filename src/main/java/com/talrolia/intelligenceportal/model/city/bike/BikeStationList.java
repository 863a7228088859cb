package com.talrolia.intelligenceportal.model.city.bike;

import java.io.Serializable;
import java.util.List;

/**
 * The BikeStationList data of a server reply, as Gson fills it.
 */
public class BikeStationList implements Serializable {

	private List<BikeStationEntity> bicycleEntities;

	public List<BikeStationEntity> getBicycleEntities() {
		return bicycleEntities;
	}

	public void setBicycleEntities(List<BikeStationEntity> bicycleEntities) {
		this.bicycleEntities = bicycleEntities;
	}
}
