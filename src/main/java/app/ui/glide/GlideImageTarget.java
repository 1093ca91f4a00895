package app.ui.glide;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrevo.ui.glide.GlideImageView;

import e0.e_2;

/**
 * Shows loaded drawables on overlayView and sets imageView.state: 0 after a resource, 33 in e(),
 * 22 in g(). Each change invalidates imageView so it redraws.
 */
public final class GlideImageTarget extends e_2 {
    public final GlideImageView imageView;
    public final ImageView overlayView;

    public GlideImageTarget(GlideImageView imageView, GlideImageView view, GlideImageView overlay) {
        super(view);
        this.imageView = imageView;
        this.overlayView = overlay;
    }

    @Override
    public final void a(@NonNull Object resource) {
        Drawable drawable = (Drawable) resource;
        k(drawable);
        if (drawable instanceof Animatable) {
            // Animatable drawables are started and kept in f. Any other drawable clears f, so an
            // earlier animation is no longer held.
            f = (Animatable) drawable;
            f.start();
        } else {
            f = null;
        }
        this.overlayView.setImageDrawable(drawable);
        this.imageView.state = 0;
        this.imageView.invalidate();
    }

    @Override
    public final void e(@Nullable Drawable errorDrawable) {
        super.e(errorDrawable);
        this.imageView.state = 33;
        this.imageView.invalidate();
    }

    @Override
    public final void g(@Nullable Drawable placeholder) {
        super.g(placeholder);
        this.imageView.state = 22;
        this.imageView.invalidate();
    }

    @Override
    public final void k(@Nullable Object resource) {
        // The drawable is shown on overlayView in a() instead.
    }
}
