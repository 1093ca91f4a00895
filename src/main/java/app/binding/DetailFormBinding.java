/*
 * Holds direct references to the views of one screen so callers read them as fields instead of
 * looking each one up by ID. The constructor stores the nine views it is given: a NestedScrollView
 * root, a button, an image, five ItemLayout rows and a title. getRoot hands back that root, as the
 * ViewBinding contract requires.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;
import com.dalrevo.ui.ItemLayout;

public final class DetailFormBinding implements ViewBinding {

    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final CustomButton button;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ItemLayout itemOne;

    @NonNull
    public final ItemLayout itemTwo;

    @NonNull
    public final ItemLayout itemThree;

    @NonNull
    public final ItemLayout itemFour;

    @NonNull
    public final ItemLayout itemFive;

    @NonNull
    public final TextView title;

    public DetailFormBinding(@NonNull NestedScrollView root, @NonNull CustomButton button,
            @NonNull ImageView image, @NonNull ItemLayout itemOne, @NonNull ItemLayout itemTwo,
            @NonNull ItemLayout itemThree, @NonNull ItemLayout itemFour,
            @NonNull ItemLayout itemFive, @NonNull TextView title) {
        this.root = root;
        this.button = button;
        this.image = image;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
