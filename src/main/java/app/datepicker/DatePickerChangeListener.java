/*
 * Forwards each value change from a NumberPicker to the date picker given at construction by
 * calling notifyDateChanged, ignoring the old and new values.
 */
package app.datepicker;

import android.widget.NumberPicker;

import com.dalrevo.ui.datepicker.CusDatePicker;

public final class DatePickerChangeListener implements NumberPicker.OnValueChangeListener{

    public final CusDatePicker picker;

    public DatePickerChangeListener(CusDatePicker cusDatePicker) {
        this.picker = cusDatePicker;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        picker.notifyDateChanged();
    }
}
