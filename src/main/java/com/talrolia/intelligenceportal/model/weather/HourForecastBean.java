/*
 * One hourly entry of a city's 24-hour forecast, with every value, including temperature and wind
 * speed, kept as a string, so callers that need numbers must parse them and deal with empty or
 * non-numeric text themselves.
 */
package com.talrolia.intelligenceportal.model.weather;

/**
 * 城市逐小时预报（24小时天气条目）
 */
public class HourForecastBean {

	private String time; // 时间，如"08:00"
	private String temp; // 气温
	private String weather; // 天气
	private String weatherICON; // 天气图标编码
	private String wind; // 风向
	private String windSpeed; // 风力

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeatherICON() {
		return weatherICON;
	}

	public void setWeatherICON(String weatherICON) {
		this.weatherICON = weatherICON;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}
}
