/*
 * Pairs a ScrollView root with one CustomButton. The constructor stores both, and getRoot returns
 * the ScrollView so a caller can attach the whole tree through it.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

public final class ScrollButtonBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final CustomButton button;

    public ScrollButtonBinding(@NonNull ScrollView root, @NonNull CustomButton button) {
        this.root = root;
        this.button = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
