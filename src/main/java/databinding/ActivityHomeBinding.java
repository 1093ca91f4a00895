/*
 * Holds final references to the home screen's views, set once in the constructor; getRoot()
 * returns the root LinearLayout as the binding's View. The digit in each name links a container to
 * its ImageView and its TextView.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of activity_home: a LinearLayout root with three bottom tabs, each a LinearLayout with
 * an icon and a label. HomeActivity looks the views up and passes them in tab order.
 */
public final class ActivityHomeBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivTab1;

    @NonNull
    public final ImageView ivTab2;

    @NonNull
    public final ImageView ivTab3;

    @NonNull
    public final LinearLayout tab1;

    @NonNull
    public final LinearLayout tab2;

    @NonNull
    public final LinearLayout tab3;

    @NonNull
    public final TextView tvTab1;

    @NonNull
    public final TextView tvTab2;

    @NonNull
    public final TextView tvTab3;

    /**
     * Arguments run root, the three icons, the three containers, then the three labels; swapping
     * two arguments of the same type by mistake still compiles.
     */
    public ActivityHomeBinding(@NonNull LinearLayout root, @NonNull ImageView ivTab1,
            @NonNull ImageView ivTab2, @NonNull ImageView ivTab3, @NonNull LinearLayout tab1,
            @NonNull LinearLayout tab2, @NonNull LinearLayout tab3, @NonNull TextView tvTab1,
            @NonNull TextView tvTab2, @NonNull TextView tvTab3) {
        this.root = root;
        this.ivTab1 = ivTab1;
        this.ivTab2 = ivTab2;
        this.ivTab3 = ivTab3;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tvTab1 = tvTab1;
        this.tvTab2 = tvTab2;
        this.tvTab3 = tvTab3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
