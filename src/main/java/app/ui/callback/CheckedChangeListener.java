/*
 * Makes the radio buttons in a FlexboxRadioGroup act as one exclusive choice: whenever a button in
 * the list becomes checked, every other button in the list is unchecked.
 */
package app.ui.callback;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dalrevo.ui.FlexboxRadioGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final List buttons;
    public final FlexboxRadioGroup group;

    public CheckedChangeListener(ArrayList arrayList, FlexboxRadioGroup flexboxRadioGroup) {
        this.buttons = arrayList;
        this.group = flexboxRadioGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        List list = this.buttons;
        FlexboxRadioGroup flexboxRadioGroup = this.group;
        // Throws NullPointerException on a null list or group before any button is changed.
        Intrinsics.checkNotNullParameter(list, "$rbList");
        Intrinsics.checkNotNullParameter(flexboxRadioGroup, "this$0");
        // Unchecking is ignored, so the setChecked(false) calls below end at once if they come
        // back to this listener.
        if (isChecked) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                RadioButton radioButton = (RadioButton) it.next();
                // Buttons are compared with equals, so the one just checked keeps its state.
                if (!Intrinsics.areEqual(radioButton, compoundButton)) {
                    radioButton.setChecked(false);
                }
            }
        }
    }
}
