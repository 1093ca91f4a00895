/*
 * Holds final references to the six NumberPickerWithTitle columns and their root, all assigned
 * once in the constructor; getRoot() returns the root as a View.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.datepicker.NumberPickerWithTitle;

/**
 * Binding of ui_datepicker_layout: a LinearLayout root with the six pickers. CusDatePicker looks
 * the views up and passes them in id order.
 */
public final class CusDatePickerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final NumberPickerWithTitle day;

    @NonNull
    public final NumberPickerWithTitle hour;

    @NonNull
    public final NumberPickerWithTitle minute;

    @NonNull
    public final NumberPickerWithTitle month;

    @NonNull
    public final NumberPickerWithTitle quarter;

    @NonNull
    public final NumberPickerWithTitle year;

    /**
     * Arguments follow the alphabetical order of the fields (day, hour, minute, month, quarter,
     * year), not calendar order; all six share one type, so a swapped pair still compiles.
     */
    public CusDatePickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPickerWithTitle day,
            @NonNull NumberPickerWithTitle hour, @NonNull NumberPickerWithTitle minute,
            @NonNull NumberPickerWithTitle month, @NonNull NumberPickerWithTitle quarter,
            @NonNull NumberPickerWithTitle year) {
        this.rootView = rootView;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.month = month;
        this.quarter = quarter;
        this.year = year;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
