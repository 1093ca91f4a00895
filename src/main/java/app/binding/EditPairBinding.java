/*
 * Groups a ConstraintLayout root with two CustomButtons and two EditTexts so code can reach them
 * as final fields. The constructor stores each view as passed, and getRoot returns the layout
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

public final class EditPairBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CustomButton buttonOne;

    @NonNull
    public final CustomButton buttonTwo;

    @NonNull
    public final EditText inputOne;

    @NonNull
    public final EditText inputTwo;

    /**
     * Argument order matters here: the buttons come before the inputs. Swapping two arguments of
     * the same type still compiles but binds the wrong widget.
     */
    public EditPairBinding(@NonNull ConstraintLayout root, @NonNull CustomButton buttonOne,
            @NonNull CustomButton buttonTwo, @NonNull EditText inputOne,
            @NonNull EditText inputTwo) {
        this.root = root;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
