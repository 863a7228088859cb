/*
 * Shifts a yyyy-MM-dd HH:mm:ss time string by a signed number of minutes and returns the result in
 * the same format, or an empty string when either argument fails to parse.
 */
package com.talrolia.intelligenceportal.utils.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计算时间
 *
 * @ClassName: CalculateTime
 */
public class CalculateTime {


    /**
     * 计算提醒时间日志的时间
     *
     * @param time   事物时间
     * @param minute 提前？分钟
     */
    public static String getPreTime(String time, String minute) {
        SimpleDateFormat sdfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String day = "";
        try {
            Date date = sdfmt.parse(time);
            int num = Integer.parseInt(minute);
            // Minutes become seconds, so "-5" gives -300 and moves the time five minutes earlier.
            int cha = num * 60;
            long curTime1 = date.getTime() / 1000;
            long curTime12 = curTime1 + cha;
            date.setTime(curTime12 * 1000);
            day = sdfmt.format(date);
        } catch (Exception ex) {
        }
        return day;


    }
}
