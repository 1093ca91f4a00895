/*
 * Immutable calendar day whose equals and hashCode both use year, month and day, so equal days
 * hash alike in maps and sets.
 */
package com.dalrevo.ui.calendar.util;

/**
 * 日历上的一天：年、月（1-12）、日
 */
public class DateBean {
    private final int year;
    private final int month;
    private final int day;

    public DateBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateBean)) return false;
        DateBean d = (DateBean) o;
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        // Example: 2024, 5, 17 gives (26312+5)*32+17 = 842161; with months 1-12 and days 1-31,
        // distinct days get distinct hashes until the int overflows.
        return (year * 13 + month) * 32 + day;
    }
}
