package com.dalrevo.ui.calendar.util;

/**
 * Maps between pager positions and months counted from a start month (months are 1-12).
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * The {year, month} shown at position, position 0 being startYear/startMonth.
     */
    public static int[] positionToDate(int position, int startYear, int startMonth) {
        // Counts months from year 0. For example, start 100/11 with position 3 gives 1200 + 10 + 3
        // = 1213, so year 1213 / 12 = 101 and month 1213 % 12 + 1 = 2.
        int months = startYear * 12 + startMonth - 1 + position;
        return new int[]{months / 12, months % 12 + 1};
    }

    /**
     * The position of year/month; negative before the start month.
     */
    public static int dateToPosition(int year, int month, int startYear, int startMonth) {
        // Inverse of positionToDate. For year 101, month 2 and start 100/11 it gives 1214 - 1211 =
        // 3.
        return (year * 12 + month) - (startYear * 12 + startMonth);
    }
}
