/*
 * Holds a calendar's start and end month as {year, month} arrays. The getters return the same
 * arrays that were stored.
 */
package com.dalrevo.ui.calendar.util;

/**
 * The month range of a calendar: start and end as {year, month 1-12}.
 */
public class AttrsBean {
    private int[] startDate;
    private int[] endDate;

    public int[] getStartDate() {
        return startDate;
    }

    public void setStartDate(int[] startDate) {
        this.startDate = startDate;
    }

    public int[] getEndDate() {
        return endDate;
    }

    public void setEndDate(int[] endDate) {
        this.endDate = endDate;
    }
}
