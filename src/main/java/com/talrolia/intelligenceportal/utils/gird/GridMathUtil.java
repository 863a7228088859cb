package com.talrolia.intelligenceportal.utils.gird;

/**
 * 求值的类
 *
 */
public class GridMathUtil {
    /**
     * 求两个点之间距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        // Euclidean distance, so (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    /**
     * 点(px,py)与原点的连接线与X轴正半轴夹角的角度(-180~180)
     *
     * @param py
     * @param px
     * @return
     */
    public static double pointTotoDegrees(double py, double px) {

        // y comes first. py=1, px=0 gives 90, and the result always lies in -180..180.
        double radians = Math.atan2(py, px);
        return Math.toDegrees(radians);
    }


}
