/*
 * Each click shows a DatePickerDialog set to today's date; a pick builds a Bundle and delivers it
 * under the key calendar_result through a new EventDispatcher.
 */
package listener;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.player.EventDispatcher;

import java.util.Calendar;

/**
 * Opens a date picker; the picked day (month counted from 1) goes to EventDispatcher(target, kind)
 * as a fragment result with year, month and day.
 */
public final class CalendarClickListener implements View.OnClickListener {
    public final Fragment target;
    public final int kind;

    public CalendarClickListener(Fragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(v.getContext(), (picker, year, month, day) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("year", year);
            // The dialog reports months from 0, so picking May gives 4 and stores 5.
            bundle.putInt("month", month + 1);
            bundle.putInt("day", day);
            // This runs only when a date is set, so dismissing the dialog delivers nothing.
            new EventDispatcher(target, kind).onFragmentResult("calendar_result", bundle);
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
