/*
 * Handles NumberPicker value changes for a date picker, and the mode fixed at construction decides
 * whether the day column is updated before the change is announced.
 */
package app.datepicker;

import android.widget.NumberPicker;

import com.dalrevo.ui.datepicker.CusDatePicker;

public final class DatePickerModeListener
        implements NumberPicker.OnValueChangeListener {

    public final CusDatePicker picker;

    public final int mode;

    public DatePickerModeListener(CusDatePicker cusDatePicker, int mode) {
        this.mode = mode;
        this.picker = cusDatePicker;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        switch (mode){
            // Mode 0 calls updateDays before notifying, and every other mode only notifies.
            case  0:
            {
                picker.updateDays();
                picker.notifyDateChanged();
                return;
            }
            default:
            {
                picker.notifyDateChanged();
                return;
            }
        }
    }
}
