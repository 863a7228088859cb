/*
 * Reports whether a point lies strictly inside a circle by comparing its Euclidean distance from
 * the center with R; a point exactly on the edge returns false.
 */
package com.talrolia.intelligenceportal.utils.gird;

/**
 * 
 * 圆形相关
 * 
 *
 */
public class GridRoundUtil {

    /**
     * 点是否在圆内
     * 
     * @return
     */
    public static boolean checkInRound(float moveX, float moveY, float R, float startX, float startY) {

        double distance = Math.sqrt((moveX - startX) * (moveX - startX) + (moveY - startY)
                * (moveY - startY));
        if (distance < R) {
            return true;
        } else {
            return false;
        }

    }

}
