/*
 * Carries the views of a scrolling form: a NestedScrollView root, a confirm CustomButton, two
 * CheckBoxes and three EditTexts. Each value is assigned once in the constructor and kept in a
 * final field, so a binding always points at the same widgets. getRoot returns the scroll view.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

public final class FormScrollBinding implements ViewBinding {

    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final CustomButton confirmButton;

    @NonNull
    public final CheckBox optionOne;

    @NonNull
    public final CheckBox optionTwo;

    @NonNull
    public final EditText inputOne;

    @NonNull
    public final EditText inputTwo;

    @NonNull
    public final EditText inputThree;

    /**
     * Arguments of the same type, the two CheckBoxes and the three EditTexts, are matched by
     * position only.
     */
    public FormScrollBinding(@NonNull NestedScrollView root, @NonNull CustomButton confirmButton,
            @NonNull CheckBox optionOne, @NonNull CheckBox optionTwo, @NonNull EditText inputOne,
            @NonNull EditText inputTwo, @NonNull EditText inputThree) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
