/*
 * Turns a Gregorian date into lunar text by counting days from 1900-01-31, which the code treats
 * as day 1 of month 1 of lunar 1900. getLunarDate first subtracts whole lunar years, measured by
 * yearDays from the packed table. It then walks the months, putting the leap month right after the
 * month it repeats, and finally names the year, month and day. The helpers only read the static
 * table, and the one shared instance holds no state.
 */
package com.talrolia.intelligenceportal.utils.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts Gregorian dates (1900-02-01 to 2049-12-31) to Chinese lunar dates, from the usual table
 * of lunar year data: bits 4-15 tell which months have 30 days, the low 4 bits the leap month
 * and bit 16 whether the leap month has 30 days.
 */
public class LunarCalendar {

	/**
	 * There is one entry per lunar year, indexed by year - 1900, so 150 entries cover 1900 to
	 * 2049. Every helper reads the table this way, and an index outside that range throws.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0 };

	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_PREFIX = { "初", "十", "廿", "三" };
	private static final String[] NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };

	private static LunarCalendar instance;

	/**
	 * Creates the one shared instance on first use; the lock makes two first calls on different
	 * threads get the same object.
	 */
	public static synchronized LunarCalendar getInstance() {
		if (instance == null) {
			instance = new LunarCalendar();
		}
		return instance;
	}

	/**
	 * Gives 0 for a year with no leap month, otherwise the number of the month that is repeated.
	 */
	private static int leapMonth(int year) {
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	/**
	 * Gives 0 when the year has no leap month, which lets yearDays add the result without a check.
	 */
	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	/**
	 * Month 1 reads bit 15 (0x8000) and month 12 reads bit 4 (0x10); a set bit means 30 days and a
	 * clear one 29.
	 */
	private static int monthDays(int year, int month) {
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		// 348 is twelve months of 29 days. The loop visits bits 15 down to 4 and adds one day for
		// each 30-day month, so a year with seven 30-day months and no leap month has 355 days.
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((LUNAR_INFO[year - 1900] & i) != 0) {
				sum++;
			}
		}
		return sum + leapDays(year);
	}

	/**
	 * The lunar date of a Gregorian date (month 1-12): with neither flag, the day's name ("初五"),
	 * or the month's name on its first day ("三月"); withMonth gives "三月初五", withYear puts the
	 * year's name before it ("甲辰年三月初五"). "" for a date outside the table.
	 */
	public String getLunarDate(int year, int month, int day, boolean withMonth, boolean withYear) {
		// Both dates are built in UTC with cleared fields, so their difference is a whole number
		// of days with no daylight-saving shift or time of day in it.
		Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		base.clear();
		base.set(1900, 0, 31);
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		date.clear();
		date.set(year, month - 1, day);
		int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);
		// Dates before the base give a negative offset, and years after 2049 lie past the table;
		// both return an empty string.
		if (offset < 0 || year > 2049) {
			return "";
		}
		int lunarYear = 1900;
		int daysOfYear = yearDays(lunarYear);
		// Removes one whole lunar year at a time, leaving the day's index within lunarYear. The
		// lunarYear < 2050 check stops the count at the table's last year.
		while (lunarYear < 2050 && offset >= daysOfYear) {
			offset -= daysOfYear;
			lunarYear++;
			daysOfYear = lunarYear < 2050 ? yearDays(lunarYear) : 0;
		}
		int leap = leapMonth(lunarYear);
		boolean isLeap = false;
		boolean leapPassed = false;
		int lunarMonth = 1;
		// Subtracts month lengths until offset falls inside a month. With leap = 4, after month 4
		// the counter reaches 5, is stepped back to 4 and the leap month's days are tried with
		// isLeap set. If the date lies past the leap month, the counter moves to 5 again, and
		// leapPassed keeps that step from repeating.
		while (lunarMonth <= 12) {
			int days;
			if (leap > 0 && lunarMonth == leap + 1 && !leapPassed) {
				// the leap month comes right after the month it repeats
				lunarMonth--;
				isLeap = true;
				leapPassed = true;
				days = leapDays(lunarYear);
			} else {
				isLeap = false;
				days = monthDays(lunarYear, lunarMonth);
			}
			if (offset < days) {
				break;
			}
			offset -= days;
			lunarMonth++;
		}
		// offset is zero-based within the month found, so 0 becomes day 1.
		int lunarDay = offset + 1;
		String monthName = (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
		String dayName = dayName(lunarDay);
		StringBuilder sb = new StringBuilder();
		if (withYear) {
			// The sixty-year cycle is counted from year 4. For 2024, 2024 - 4 gives index 0 in GAN
			// and 4 in ZHI, which makes "甲辰".
			sb.append(GAN[(lunarYear - 4) % 10]).append(ZHI[(lunarYear - 4) % 12]).append("年");
		}
		if (withMonth) {
			sb.append(monthName).append(dayName);
		} else {
			// Without the month, the first day of a month shows the month's name instead of "初一".
			sb.append(lunarDay == 1 ? monthName : dayName);
		}
		return sb.toString();
	}

	/**
	 * Builds the day from a tens prefix and a units digit, so 5 gives "初五", 15 gives "十五" and 21
	 * gives "廿一". The cases 10 and 20 are set apart because the general rule would give "十十" and
	 * "廿十".
	 */
	private static String dayName(int day) {
		switch (day) {
		case 10:
			return "初十";
		case 20:
			return "二十";
		case 30:
			return "三十";
		default:
			return DAY_PREFIX[day / 10] + NUMBERS[(day - 1) % 10];
		}
	}
}
