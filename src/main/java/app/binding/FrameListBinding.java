package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * root and frameOne are both FrameLayout. Either would compile in either constructor slot, so keep
 * them distinct.
 */
public final class FrameListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final RecyclerView list;

    public FrameListBinding(@NonNull FrameLayout root, @NonNull FrameLayout frameOne,
            @NonNull RecyclerView list) {
        this.root = root;
        this.frameOne = frameOne;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
