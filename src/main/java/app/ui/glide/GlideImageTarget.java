package app.ui.glide;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrevo.ui.glide.GlideImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows loaded drawables on overlayView and sets imageView.state: 0 after a resource, 33 on a
 * failure, 22 when loading starts. Each change invalidates imageView so it redraws.
 */
public final class GlideImageTarget extends ImageViewTarget<Drawable> {
    private Animatable animatable;
    public final GlideImageView imageView;
    public final ImageView overlayView;

    public GlideImageTarget(GlideImageView imageView, GlideImageView view, GlideImageView overlay) {
        super(view);
        this.imageView = imageView;
        this.overlayView = overlay;
    }

    @Override
    public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        setResource(resource);
        if (resource instanceof Animatable) {
            // Animatable drawables are started and kept in animatable. Any other drawable clears
            // it, so an earlier animation is no longer held.
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
        this.overlayView.setImageDrawable(resource);
        this.imageView.state = 0;
        this.imageView.invalidate();
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.imageView.state = 33;
        this.imageView.invalidate();
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        this.imageView.state = 22;
        this.imageView.invalidate();
    }

    @Override
    public final void setResource(@Nullable Drawable resource) {
        // The drawable is shown on overlayView in onResourceReady() instead.
    }
}
