/*
 * Holds the image screen's root and its PhotoView as final fields set in the constructor;
 * getRoot() returns the root LinearLayout typed as View.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of base_activity_image: a LinearLayout root holding the zoomable image.
 */
public final class BaseActivityImageBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final PhotoView imageView;

    public BaseActivityImageBinding(@NonNull LinearLayout root, @NonNull PhotoView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
