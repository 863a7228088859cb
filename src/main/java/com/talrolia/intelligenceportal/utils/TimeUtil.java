/*
 * Picks a Chinese greeting for the current hour in the device's default time zone.
 */
package com.talrolia.intelligenceportal.utils;

import java.util.Calendar;

public class TimeUtil {
    public static String getTime(){
        Calendar calendar = Calendar.getInstance();
        int hour= calendar.get(Calendar.HOUR_OF_DAY);
        return getHour(hour);
    }

    private static String getHour(int hour){
        String time="早上好！";
        // Buckets are 5-7, 8-10, 11-12 and 13-17; every other hour, including 0-4, gets the last
        // greeting, so at 4:30 the evening one is returned. The non-short-circuit & gives the same
        // result as &&.
        if (hour>4&hour<8){
            time="早上好！";
        }else if(hour>=8&hour<11){
            time="上午好！";
        }else if (hour>=11&hour<13){
            time="中午好！";
        }else if(hour>=13&hour<18){
            time="下午好！";
        }else{
            time="晚上好";
        }
        return time;
    }

}
