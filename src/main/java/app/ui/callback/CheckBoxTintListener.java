/*
 * Recolors a check box's button tint to one of two colors on every check change, then forwards the
 * new state to a Kotlin callback.
 */
package app.ui.callback;

import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckBoxTintListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final int checkedColor;
    public final int uncheckedColor;
    public final Function1<Boolean, Unit> listener;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The tint is set on the stored checkBox, not on the button argument.
            this.checkBox.setButtonTintList(ColorStateList.valueOf(this.checkedColor));
        } else {
            this.checkBox.setButtonTintList(ColorStateList.valueOf(this.uncheckedColor));
        }

        // The callback runs after the tint change, so it already sees the new color.
        this.listener.invoke(isChecked);
    }

    public CheckBoxTintListener(CheckBox checkBox, int checkedColor, int uncheckedColor, Function1<Boolean, Unit> listener) {
        this.checkBox = checkBox;
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        this.listener = listener;
    }
}
