/*
 * Keeps references to the views of a form inside a NestedScrollView: a CustomButton, two
 * CheckBoxes, four EditTexts, a MotionLayout and a title. The constructor stores the ten views in
 * the order given, and getRoot returns the scroll view. Its fields, constructor and getRoot match
 * MotionFormBinding one for one, so code written against one needs only the type name changed to
 * use the other.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

public final class MotionFormAltBinding implements ViewBinding {

    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final CustomButton button;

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

    @NonNull
    public final EditText inputFour;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final TextView title;

    /**
     * The ten arguments include four EditTexts in a row. They are bound by position, so they must
     * be passed in the order callers expect as inputOne to inputFour.
     */
    public MotionFormAltBinding(@NonNull NestedScrollView root, @NonNull CustomButton button,
            @NonNull CheckBox optionOne, @NonNull CheckBox optionTwo, @NonNull EditText inputOne,
            @NonNull EditText inputTwo, @NonNull EditText inputThree, @NonNull EditText inputFour,
            @NonNull MotionLayout motionLayout, @NonNull TextView title) {
        this.root = root;
        this.button = button;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
        this.motionLayout = motionLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
