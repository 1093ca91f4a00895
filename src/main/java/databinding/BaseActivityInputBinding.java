/*
 * Holds the input screen's root and its EditText as final fields assigned once in the constructor;
 * getRoot() returns the root LinearLayout typed as View.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of base_activity_input: a LinearLayout root holding the one input field.
 */
public final class BaseActivityInputBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText et;

    public BaseActivityInputBinding(@NonNull LinearLayout root, @NonNull EditText et) {
        this.root = root;
        this.et = et;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
