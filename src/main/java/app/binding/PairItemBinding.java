/*
 * Binds a RelativeLayout root and two ItemLayout rows as final fields. The constructor stores
 * them, and getRoot returns the RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.ItemLayout;

public final class PairItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ItemLayout itemOne;

    @NonNull
    public final ItemLayout itemTwo;

    /**
     * itemOne and itemTwo share a type, so only the order of the arguments decides which row is
     * which.
     */
    public PairItemBinding(@NonNull RelativeLayout root, @NonNull ItemLayout itemOne,
            @NonNull ItemLayout itemTwo) {
        this.root = root;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
