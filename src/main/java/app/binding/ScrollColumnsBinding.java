/*
 * Holds a ScrollView root and three LinearLayout sections as final fields set once by the
 * constructor. getRoot returns the ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScrollColumnsBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    /**
     * The three sections share a type, so only argument position tells them apart: the first goes
     * to sectionOne and the last to sectionThree.
     */
    public ScrollColumnsBinding(@NonNull ScrollView root, @NonNull LinearLayout sectionOne,
            @NonNull LinearLayout sectionTwo, @NonNull LinearLayout sectionThree) {
        this.root = root;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
