/*
 * Holds a LinearLayout root, two ImageViews, a CustomLinearLayout container and a
 * WheelRecyclerView, all stored once by the constructor. getRoot returns the outer LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomLinearLayout;
import com.dalrevo.ui.WheelRecyclerView;

public final class WheelPickerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final CustomLinearLayout container;

    @NonNull
    public final WheelRecyclerView wheel;

    /**
     * imageOne and imageTwo are both ImageViews, so swapping them in a call still compiles. Order
     * alone decides which field gets which image.
     */
    public WheelPickerBinding(@NonNull LinearLayout root, @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo, @NonNull CustomLinearLayout container,
            @NonNull WheelRecyclerView wheel) {
        this.root = root;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.container = container;
        this.wheel = wheel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
