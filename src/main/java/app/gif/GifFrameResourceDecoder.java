/*
 * Implements k_2: a() accepts any source, and b() passes the source's a() result and the stored
 * bitmapPool to u.e_2.a and returns the w_2 it gives; width, height and options are unused.
 */
package app.gif;

import androidx.annotation.NonNull;

import app.image.k_2;

import n.w_2;

/**
 * Accepts every source.
 */
public final class GifFrameResourceDecoder implements k_2 {
    public final o.d_2 bitmapPool;

    public GifFrameResourceDecoder(o.d_2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final boolean a(@NonNull Object source, @NonNull l.i_2 options) {
        return true;
    }

    @Override
    public final w_2 b(@NonNull Object source, int width, int height, @NonNull l.i_2 options) {
        // The source must be a j.a_2, or the cast fails.
        return u.e_2.a(((j.a_2) source).a(),
                this.bitmapPool);
    }
}
