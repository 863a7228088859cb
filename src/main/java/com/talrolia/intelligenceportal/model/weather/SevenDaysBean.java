/*
 * Mutable holder of fifteen String fields with getters and setters and no parsing or checks.
 * Several fields start with a capital letter, but JavaBean introspection derives property names
 * from the accessors, so the properties appear as wind, windA, tempMin, weatherICON, lastDateTime
 * and so on rather than under the field names.
 */
package com.talrolia.intelligenceportal.model.weather;

/** 
 * @Description: 城市七天预报
 */
public class SevenDaysBean {
	private String monthday;
	/**
	 * The setters assign these capitalised fields without this. because each parameter differs
	 * from its field only in case; a parameter spelled exactly like its field would shadow it, and
	 * the assignment would change nothing.
	 */
	private String Wind;
	private String WindA;
	private String WeatherNICON;
	private String TempMin;
	private String week;
	private String weekday;
	private String TempMax;
	private String Weather;
	private String WeatherICON;
	private String WindB;
	/**
	 * Weather, weatherDay and weatherNight are three independent fields; nothing keeps them in
	 * step, so each one must be set on its own.
	 */
	private String weatherDay;
	private String weatherNight;
	private String LastDateTime;
	private String WindSpeed;

	public String getMonthday() {
		return monthday;
	}

	public void setMonthday(String monthday) {
		this.monthday = monthday;
	}

	public String getWind() {
		return Wind;
	}

	public void setWind(String wind) {
		Wind = wind;
	}

	public String getWindA() {
		return WindA;
	}

	public void setWindA(String windA) {
		WindA = windA;
	}

	public String getWeatherNICON() {
		return WeatherNICON;
	}

	public void setWeatherNICON(String weatherNICON) {
		WeatherNICON = weatherNICON;
	}

	public String getTempMin() {
		return TempMin;
	}

	public void setTempMin(String tempMin) {
		TempMin = tempMin;
	}

	public String getWeek() {
		return week;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTempMax() {
		return TempMax;
	}

	public void setTempMax(String tempMax) {
		TempMax = tempMax;
	}

	public String getWeather() {
		return Weather;
	}

	public void setWeather(String weather) {
		Weather = weather;
	}

	public String getWeatherICON() {
		return WeatherICON;
	}

	public void setWeatherICON(String weatherICON) {
		WeatherICON = weatherICON;
	}

	public String getWindB() {
		return WindB;
	}

	public void setWindB(String windB) {
		WindB = windB;
	}

	public String getWeatherDay() {
		return weatherDay;
	}

	public void setWeatherDay(String weatherDay) {
		this.weatherDay = weatherDay;
	}

	public String getWeatherNight() {
		return weatherNight;
	}

	public void setWeatherNight(String weatherNight) {
		this.weatherNight = weatherNight;
	}

	public String getLastDateTime() {
		return LastDateTime;
	}

	public void setLastDateTime(String lastDateTime) {
		LastDateTime = lastDateTime;
	}

	public String getWindSpeed() {
		return WindSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		WindSpeed = windSpeed;
	}

}
