/*
 * Callback for a pager page change: reports the month view (null if not built), the position, the
 * year and the month.
 */
package com.dalrevo.ui.calendar.listener;

import com.dalrevo.ui.calendar.MonthView;

/**
 * The calendar pager moved to the month year/month (1-12); monthView is null while that page is
 * not built yet.
 */
public interface CalendarViewPageChange {
    void onPageChange(MonthView monthView, int position, int year, int month);
}
