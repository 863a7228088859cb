/*
 * Builds a Sunday-first month grid of CalendarInfo cells, padded with days from the neighbouring
 * months and carrying a lunar date for each day, around a month cursor kept in static fields.
 * getInstance records today's date on every call but seeds the cursor from it only when the shared
 * instance is first created. getPreList and getNextList move the cursor one month and rebuild,
 * while showPreList and showNextList build a neighbouring month without moving it. Every build
 * goes through calendar, which uses getMonthTotalDays for month lengths and getDayOfWeek for
 * weekdays, and overwrites list_info and the per-month counters.
 */
package com.talrolia.intelligenceportal.utils.calendar;

import com.talrolia.intelligenceportal.model.my.CalendarInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * @ClassName: VcData
 */
public class VcData {

    /**
     * The today fields are static and are refreshed on every getInstance call, so isToday marking
     * follows the date of the latest call.
     */
    private static int todayYear;
    private static int todayMonth;
    private static int todayDay;
    /**
     * Numbered 0 for Sunday through 6 for Saturday, unlike getDayOfWeek, which gives 1 for Monday
     * through 7 for Sunday.
     */
    private static int todayWeek;
    private static VcData vcData;
    /**
     * Holds the grid from the most recent calendar call; each call replaces it with a new list.
     */
    public List<CalendarInfo> list_info;
    /**
     * The month cursor is static, so every caller of getInstance shares and moves the same cursor.
     */
    public static int curYear;
    public static int curMonth;
    public static int curDay;
    public int preDaysNum;//上个月总天数
    public int curDaysNum;//本月总天数
    //本月 第一天和最后一天周几
    public int curFirstWeek;
    /**
     * Both hold getDayOfWeek numbers, 1 for Monday through 7 for Sunday.
     */
    public int curLastWeek;
    /**
     * Scratch value reset for each cell: "1" marks today's cell, "0" marks any other.
     */
    private String isToday;

    public static VcData getInstance() {
        Calendar ca = Calendar.getInstance();
        todayYear = ca.get(Calendar.YEAR);//获取年份
        todayMonth = ca.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
        todayDay = ca.get(Calendar.DAY_OF_MONTH);//获取天数
        todayWeek = ca.get(Calendar.DAY_OF_WEEK) - 1;//获取星期

        // Only the first call sets the cursor to today; later calls keep whatever month the cursor
        // has been moved to.
        if (vcData == null) {
            vcData = new VcData();
            setCurYear(todayYear);
            setCurMonth(todayMonth);
            setCurDay(todayDay);
        }
        return vcData;
    }

    /**
     * Wraps the neighbouring month across year ends, then adds the previous month's tail, this
     * month's days and the next month's head, in that order, so the list reads row by row from
     * Sunday.
     */
    public List<CalendarInfo> calendar(int curYear, int curMonth, int curDay) {
        int preYear = 0//上个月所处年份
                , preMonth = curMonth - 1//上个月所处月份
                , nextYear = 0//下个月所处年份
                , nextMonth = curMonth + 1;//下个月所处月份
        isToday = "0";
        this.curDaysNum = getMonthTotalDays(curYear, curMonth);
        if (preMonth == 0) {//上个月不在本年内
            preYear = curYear - 1;
            preMonth = 12;
            this.preDaysNum = getMonthTotalDays(preYear, preMonth);
        } else {//上个月在本年内
            this.preDaysNum = getMonthTotalDays(curYear, preMonth);
            preYear = curYear;
        }
        if (curMonth == 12) {
            nextYear = curYear + 1;
            nextMonth = 1;//下个月所处月份
        } else {
            nextYear = curYear;
        }
        this.curFirstWeek = getDayOfWeek(String.valueOf(curYear), String.valueOf(curMonth), "1");
        this.curLastWeek = getDayOfWeek(String.valueOf(curYear), String.valueOf(curMonth), String.valueOf(this.curDaysNum));
        list_info = new ArrayList<>();
        // Leading padding equals the weekday number of the 1st: if the 1st is a Wednesday (3), the
        // previous month's last three days fill Sunday to Tuesday. A 1st on Sunday (7) needs no
        // padding.
        if (curFirstWeek != 7) {//首周周日 不显示上个月
            for (int i = curFirstWeek; i > 0; i--) {
                isToday = "0";
                String dayLunar = LunarCalendar.getInstance().getLunarDate(preYear, preMonth, preDaysNum - i + 1, false, false);
                CalendarInfo calendarInfo = new CalendarInfo(String.valueOf(preYear), String.valueOf(preMonth), String.valueOf(preDaysNum - i + 1), isToday, "0", "0", "0", "星期"+getWeekByDay(getDayOfWeek(String.valueOf(preYear), String.valueOf(preMonth), String.valueOf(preDaysNum - i + 1))), dayLunar);
                list_info.add(calendarInfo);

            }
        }
        for (int i = 1; i <= curDaysNum; i++) {
            // All three of day, year and month must match today, so the same day number in another
            // month is not marked.
            if ((i == todayDay) && (curYear == todayYear) && (curMonth == todayMonth)) {
                isToday = "1";
            } else {
                isToday = "0";
            }
            String dayLunar = LunarCalendar.getInstance().getLunarDate(curYear, curMonth, i, false, false);
            // The seventh argument is "1" only for days of the shown month; padding cells from the
            // neighbouring months pass "0".
            CalendarInfo calendarInfo = new CalendarInfo(String.valueOf(curYear), String.valueOf(curMonth), String.valueOf(i), isToday, "0", "0", "1", "星期"+getWeekByDay(getDayOfWeek(String.valueOf(curYear), String.valueOf(curMonth), String.valueOf(i))), dayLunar);
            list_info.add(calendarInfo);
        }

        // Fills up to Saturday: a last day on Saturday (6) adds 0 days, and one on Sunday (7 % 7 =
        // 0) adds 6.
        for (int i = 1; i <= 6 - (this.curLastWeek) % 7; i++) {//最后一周显示下个月
            isToday = "0";
            String dayLunar = LunarCalendar.getInstance().getLunarDate(nextYear, nextMonth, i, false, false);
            CalendarInfo calendarInfo = new CalendarInfo(String.valueOf(nextYear), String.valueOf(nextMonth), String.valueOf(i), isToday, "0", "0", "0", "星期"+getWeekByDay(getDayOfWeek(String.valueOf(nextYear), String.valueOf(nextMonth), String.valueOf(i))),  dayLunar);
            list_info.add(calendarInfo);
        }
        // A 35-cell grid gets a sixth row and reaches 42. A 28-cell grid, as for a February
        // starting on Sunday, gets one extra row and ends at 35.
        if (list_info.size() < 42) {
            for (int i = 1; i <= 7; i++) {
                isToday = "0";
                // The extra row continues numbering after the trailing days already added. If 2
                // trailing days were added, it supplies days 3 to 9 of the next month.
                String dayLunar = LunarCalendar.getInstance().getLunarDate(nextYear, nextMonth, 6 - (this.curLastWeek) % 7 + i, false, false);
                CalendarInfo calendarInfo = new CalendarInfo(String.valueOf(nextYear), String.valueOf(nextMonth), String.valueOf(6 - (this.curLastWeek) % 7 + i), isToday, "0", "0", "0", "星期"+getWeekByDay(getDayOfWeek(String.valueOf(nextYear), String.valueOf(nextMonth), String.valueOf(6 - (this.curLastWeek) % 7 + i))),  dayLunar);
                list_info.add(calendarInfo);
            }
        }
        return list_info;
    }

    /**
     * Reads Calendar's DAY_OF_WEEK for the day before the given date, which shifts the numbering
     * so a Monday date returns 1 (Sunday before it) and a Sunday date returns 7 (Saturday before
     * it).
     */
    public static int getDayOfWeek(String year, String month, String day) {//判断星期
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(year).intValue());
        calendar.set(Calendar.MONTH, Integer.valueOf(month).intValue() - 1);
        // For day 1 this sets day 0, which the lenient calendar rolls back to the last day of the
        // previous month.
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day).intValue() - 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * Gives the same day-before numbering for a "yyyy-MM-dd" string. The year comes from
     * Date.getYear plus 1900, and the month is already zero-based.
     */
    public static int getDayOfWeek(String strDate) {//判断星期


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(date.getYear()).intValue()+1900);
        calendar.set(Calendar.MONTH, Integer.valueOf(date.getMonth()).intValue());
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date.getDate()).intValue() - 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }





    /**
     * Gregorian month length. February has 29 days in 2000 and 2024 but 28 in 1900. A month
     * outside 1 to 12 returns 0.
     */
    public static int getMonthTotalDays(int year, int month) {
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * Rebuilds the grid for the given date before returning it, so the shared list_info always
     * reflects these arguments.
     */
    public List<CalendarInfo> getList_info(int todayYear, int todayMonth, int todayDay) {
        calendar(todayYear, todayMonth, todayDay);
        return list_info;
    }

    /**
     * Resets the cursor year and month to today's so that later previous and next steps start from
     * the current month. curDay is left unchanged.
     */
    public List<CalendarInfo> getTodayList() {

        setCurYear(todayYear);
        setCurMonth(todayMonth);
        return calendar(todayYear, todayMonth, todayDay);

    }

    /**
     * January steps back to December of the year before. For example, cursor 2024/1 becomes
     * 2023/12 before the grid is built.
     */
    public List<CalendarInfo> getPreList() {
        if (curMonth == 1) {
            setCurMonth(12);
            setCurYear(curYear - 1);
        } else {
            setCurMonth(curMonth - 1);
        }

        return calendar(curYear, curMonth, 1);

    }

    /**
     * December steps forward to January of the next year before the grid is built.
     */
    public List<CalendarInfo> getNextList() {
        if (curMonth == 12) {
            setCurMonth(1);
            setCurYear(curYear + 1);
        } else {
            setCurMonth(curMonth + 1);
        }

        return calendar(curYear, curMonth, 1);

    }

    /**
     * Builds the previous month's grid but leaves the cursor where it is, so calling it repeatedly
     * shows the same month.
     */
    public List<CalendarInfo> showPreList() {
        int showYear = 0, showMonth = 0;
        if (curMonth == 1) {
            showMonth = 12;
            showYear = curYear - 1;
        } else {
            showMonth = curMonth - 1;
            showYear = curYear;
        }
        return calendar(showYear, showMonth, 1);

    }

    /**
     * Builds the next month's grid but leaves the cursor where it is, so calling it repeatedly
     * shows the same month.
     */
    public List<CalendarInfo> showNextList() {
        int showYear = 0, showMonth = 0;
        if (curMonth == 12) {
            showMonth = 1;
            showYear = curYear + 1;
        } else {
            showMonth = curMonth + 1;
            showYear = curYear;
        }
        return calendar(showYear, showMonth, 1);

    }


    public int getTodayYear() {
        return todayYear;
    }

    /**
     * These instance setters write static fields, so a change is seen by every caller and by the
     * isToday check in calendar.
     */
    public void setTodayYear(int todayYear) {
        VcData.todayYear = todayYear;
    }

    public int getTodayMonth() {
        return todayMonth;
    }

    public void setTodayMonth(int todayMonth) {
        VcData.todayMonth = todayMonth;
    }

    public int getTodayDay() {
        return todayDay;
    }

    public void setTodayDay(int todayDay) {
        VcData.todayDay = todayDay;
    }

    public int getTodayWeek() {
        return todayWeek;
    }

    public void setTodayWeek(int todayWeek) {
        VcData.todayWeek = todayWeek;
    }

    public int getCurYear() {
        return curYear;
    }

    public static void setCurYear(int curYear) {
        VcData.curYear = curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public static void setCurMonth(int curMonth) {
        VcData.curMonth = curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public static void setCurDay(int curDay) {
        VcData.curDay = curDay;
    }
    /**
     * Turns getDayOfWeek numbers into Chinese weekday characters: 1 to 6 map to Monday through
     * Saturday, and 7 or any other value falls through to 日 (Sunday).
     */
    public String getWeekByDay(int dayOfWeek){
        String day="日";
        switch (dayOfWeek) {
            case 1:
                day = "一";
                break;
            case 2:
                day = "二";
                break;
            case 3:
                day = "三";
                break;
            case 4:
                day = "四";
                break;
            case 5:
                day = "五";
                break;
            case 6:
                day = "六";
                break;
            default:
                break;
        }
        return day;
    }
}
