/*
 * Holds one day's weather and living-index readings for a city as plain text. Each field is
 * written and read only through its own setter and getter. Nothing is parsed, converted or
 * cross-checked, so a field stays null until it is set and then holds exactly the string it was
 * given.
 */
package com.talrolia.intelligenceportal.model.city.weather;

/**
 * 天气实体类
 *
 */
public class NewWeatherIndexEntity {

    /**
     * 更新时间，同服务器的时间
     */
    private String forecastTime;
    /**
     * 城市名称，如：昆山市
     */
    private String city;
    /**
     * 城市代码
     */
    private String code;
    /**
     * 白天温度
     */
    private String dayTemper;
    /**
     * 晚上温度
     */
    private String nightTemper;
    /**
     * 风力等级如：3
     */
    private String wind;
    /**
     * 日期时间
     */
    private String sunTime;
    /**
     * 日期如：13日
     */
    private String wdate;
    /**
     * 穿衣指数
     */
    private String clIndex;
    /**
     * 长因指数
     */
    private String cyIndex;
    /**
     * 洗车指数
     */
    private String ssdIndex;
    /**
     * 空气质量指数
     */
    private String aqi;
    /**
     * 空气质量等级
     */
    private String aqiStr;

    /**
     * Every getter returns the stored reference as is, and every setter overwrites it, null
     * included; no field is derived from another.
     */
    public String getForecastTime() {
        return forecastTime;
    }

    public void setForecastTime(String forecastTime) {
        this.forecastTime = forecastTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDayTemper() {
        return dayTemper;
    }

    public void setDayTemper(String dayTemper) {
        this.dayTemper = dayTemper;
    }

    public String getNightTemper() {
        return nightTemper;
    }

    public void setNightTemper(String nightTemper) {
        this.nightTemper = nightTemper;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getSunTime() {
        return sunTime;
    }

    public void setSunTime(String sunTime) {
        this.sunTime = sunTime;
    }

    public String getWdate() {
        return wdate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    /**
     * The three index fields and the temperatures are kept as strings, so comparing or sorting
     * them compares text, e.g. "9" sorts after "10".
     */
    public String getClIndex() {
        return clIndex;
    }

    public void setClIndex(String clIndex) {
        this.clIndex = clIndex;
    }

    public String getCyIndex() {
        return cyIndex;
    }

    public void setCyIndex(String cyIndex) {
        this.cyIndex = cyIndex;
    }

    public String getSsdIndex() {
        return ssdIndex;
    }

    public void setSsdIndex(String ssdIndex) {
        this.ssdIndex = ssdIndex;
    }

    /**
     * aqi and aqiStr are set separately, so nothing keeps the number and its grade text in step;
     * callers have to set both together.
     */
    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAqiStr() {
        return aqiStr;
    }

    public void setAqiStr(String aqiStr) {
        this.aqiStr = aqiStr;
    }



}
