package com.talrolia.intelligenceportal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The home page's weather reply, also kept in the local database; forecastTime tells which of
 * two replies is newer.
 */
@DatabaseTable(tableName = "WeatherIndexEntity")
public class WeatherIndexEntity implements Serializable {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String forecastTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getForecastTime() {
		return forecastTime;
	}

	public void setForecastTime(String forecastTime) {
		this.forecastTime = forecastTime;
	}
}
