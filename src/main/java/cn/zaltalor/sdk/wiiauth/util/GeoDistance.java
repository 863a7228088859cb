/*
 * Computes the great-circle distance in metres between two points with the haversine formula on a
 * sphere of radius 6378137 m.
 */
package cn.zaltalor.sdk.wiiauth.util;

public class GeoDistance {
    /**
     * 计算两地球坐标点之间的距离，单位：米
     *
     * @param longitudeStart 经度1
     * @param latitudeStart  纬度1
     * @param longitudeEnd   经度2
     * @param latitudeEnd    纬度2
     * @return
     */
    public static double distance(double longitudeStart, double latitudeStart, double longitudeEnd, double latitudeEnd) {
        //地球半径
        double EARTH_RADIUS = 6378137;
        double radLatStart = toRadians(latitudeStart);
        double radLatEnd = toRadians(latitudeEnd);

        double a = radLatStart - radLatEnd;
        double b = toRadians(longitudeStart) - toRadians(longitudeEnd);

        // Longitude comes before latitude in the arguments; e.g. (0,0) to (1,0) gives a = 0, b =
        // 0.01745 rad, so s = b and about 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLatStart) * Math.cos(radLatEnd) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return s;
    }

    /**
     * 根据角度计算对应弧度
     *
     * @param degrees
     * @return
     */
    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

}
