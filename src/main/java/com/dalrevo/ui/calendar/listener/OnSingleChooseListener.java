/*
 * Callback with the month view, the tapped view and the tapped date.
 */
package com.dalrevo.ui.calendar.listener;

import android.view.View;

import com.dalrevo.ui.calendar.MonthView;
import com.dalrevo.ui.calendar.util.DateBean;

/**
 * A day of a month view was tapped.
 */
public interface OnSingleChooseListener {
    void onSingleChoose(MonthView monthView, View view, DateBean date);
}
