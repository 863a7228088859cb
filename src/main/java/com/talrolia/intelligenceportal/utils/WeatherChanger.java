package com.talrolia.intelligenceportal.utils;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Maps the national weather codes ("00" 晴, "01" 多云, "02" 阴, "03"-"12" and "19", "21"-"25"
 * rain, "13"-"17" and "26"-"28" snow, "06" sleet, "18" and "32" fog, "20" and "29"-"31" dust, "53"
 * haze) to their names, icons and backgrounds, and AQI values to their colour bands.
 */
public class WeatherChanger {

	private static final int SUNNY = 0, CLOUDY = 1, OVERCAST = 2, RAIN = 3, THUNDER = 4, SNOW = 5,
			SLEET = 6, FOG = 7, DUST = 8, HAZE = 9;

	private static WeatherChanger instance;

	public static synchronized WeatherChanger getInstance() {
		if (instance == null) {
			instance = new WeatherChanger();
		}
		return instance;
	}

	private static int parseCode(String code) {
		try {
			return Integer.parseInt(code.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static int kind(String code) {
		int c = parseCode(code);
		switch (c) {
		case 0:
			return SUNNY;
		case 1:
			return CLOUDY;
		case 2:
			return OVERCAST;
		case 4:
		case 5:
			return THUNDER;
		case 6:
			return SLEET;
		case 18:
		case 32:
			return FOG;
		case 20:
		case 29:
		case 30:
		case 31:
			return DUST;
		case 53:
			return HAZE;
		default:
			if ((c >= 13 && c <= 17) || (c >= 26 && c <= 28)) {
				return SNOW;
			}
			if ((c >= 3 && c <= 12) || c == 19 || (c >= 21 && c <= 25)) {
				return RAIN;
			}
			return -1;
		}
	}

	/**
	 * The name of a weather code, "" for an unknown one.
	 */
	public String change(String code) {
		String[] names = { "晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨",
				"暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴", "小到中雨",
				"中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪", "中到大雪", "大到暴雪", "浮尘",
				"扬沙", "强沙尘暴", "浓雾" };
		int c = parseCode(code);
		if (c >= 0 && c < names.length) {
			return names[c];
		}
		return c == 53 ? "霾" : "";
	}

	/**
	 * The colour of an AQI value: 0-50, 51-100, 101-150, 151-200, 201-300 and above 300.
	 */
	public int getAQIColorResource(int aqi) {
		if (aqi <= 50) {
			return R.color.air_color_one;
		} else if (aqi <= 100) {
			return R.color.air_color_two;
		} else if (aqi <= 150) {
			return R.color.air_color_three;
		} else if (aqi <= 200) {
			return R.color.air_color_four;
		} else if (aqi <= 300) {
			return R.color.air_color_five;
		}
		return R.color.air_color_six;
	}

	/**
	 * The small icon of a weather code at an hour of the day ("0"-"23"): the night icons go from
	 * 18:00 to 5:59.
	 */
	public int getNewWeather24ImgId(String code, String hour) {
		boolean night = false;
		int h = parseCode(hour);
		if (h >= 18 || (h >= 0 && h < 6)) {
			night = true;
		}
		return icon(kind(code), night);
	}

	/**
	 * The large icon of the current weather.
	 */
	public int getBigImgIdNew(String bgCode) {
		return icon(kind(bgCode), false);
	}

	/**
	 * The screen background of the current weather.
	 */
	public int getBigBgNew(String bgCode) {
		switch (kind(bgCode)) {
		case SUNNY:
			return R.drawable.weather_bg_sunny;
		case RAIN:
		case THUNDER:
		case SLEET:
			return R.drawable.weather_bg_rain;
		case SNOW:
			return R.drawable.weather_bg_snow;
		case FOG:
		case DUST:
		case HAZE:
			return R.drawable.weather_bg_fog;
		default:
			return R.drawable.weather_bg_cloudy;
		}
	}

	private static int icon(int kind, boolean night) {
		switch (kind) {
		case SUNNY:
			return night ? R.drawable.weather_icon_sunny_night : R.drawable.weather_icon_sunny;
		case CLOUDY:
			return night ? R.drawable.weather_icon_cloudy_night : R.drawable.weather_icon_cloudy;
		case OVERCAST:
			return R.drawable.weather_icon_overcast;
		case RAIN:
			return R.drawable.weather_icon_rain;
		case THUNDER:
			return R.drawable.weather_icon_thunder;
		case SNOW:
			return R.drawable.weather_icon_snow;
		case SLEET:
			return R.drawable.weather_icon_sleet;
		case FOG:
			return R.drawable.weather_icon_fog;
		case DUST:
			return R.drawable.weather_icon_dust;
		case HAZE:
			return R.drawable.weather_icon_haze;
		default:
			return R.drawable.weather_icon_unknown;
		}
	}
}
