/*
 * Binds a RelativeLayout root and three ItemLayout rows; it is PairItemBinding with a third row
 * added. As in PairItemBinding, the constructor only stores the views, and getRoot returns the
 * RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.ItemLayout;

public final class ThreeItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ItemLayout itemOne;

    @NonNull
    public final ItemLayout itemTwo;

    @NonNull
    public final ItemLayout itemThree;

    public ThreeItemBinding(@NonNull RelativeLayout root, @NonNull ItemLayout itemOne,
            @NonNull ItemLayout itemTwo, @NonNull ItemLayout itemThree) {
        this.root = root;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
