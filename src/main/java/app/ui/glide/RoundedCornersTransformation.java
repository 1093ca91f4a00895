/*
 * A Glide bitmap transformation that rounds the four corners of a bitmap with separate radii,
 * using Glide's TransformationUtils.roundedCorners for the drawing. Its identity for memory and
 * disk caching comes from ID_BYTES plus the four radii.
 */
package app.ui.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds each corner with its own radius. equals, hashCode and updateDiskCacheKey() all depend only on the four
 * radii.
 */
public final class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * These bytes are written first into every cache key, so these keys differ from those of other
     * transformations that use the same numbers.
     */
    public static final byte[] ID_BYTES = "com.dalrevo.ui.glide.CustomRoundedCorners".getBytes(Key.CHARSET);
    /**
     * The radii are public and not final, so changing one after use changes equals, hashCode and
     * the cache key of the same instance.
     */
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;

    public RoundedCornersTransformation(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Zero passes; only a negative radius makes a check throw IllegalArgumentException.
        Preconditions.checkArgument(topLeft >= 0, "roundingRadius must be greater than 0.");
        Preconditions.checkArgument(topRight >= 0, "roundingRadius must be greater than 0.");
        Preconditions.checkArgument(bottomLeft >= 0, "roundingRadius must be greater than 0.");
        Preconditions.checkArgument(bottomRight >= 0, "roundingRadius must be greater than 0.");
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        this.bottomLeftRadius = bottomLeft;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Each radius is written as a whole four-byte int, in the order top-left, top-right,
        // bottom-left, bottom-right.
        messageDigest.update(ByteBuffer.allocate(16).putInt(this.topLeftRadius).putInt(this.topRightRadius).putInt(this.bottomLeftRadius).putInt(this.bottomRightRadius).array());
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool recycler, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int topLeft = this.topLeftRadius;
        int topRight = this.topRightRadius;
        int bottomRight = this.bottomRightRadius;
        int bottomLeft = this.bottomLeftRadius;
        // Drawing and bitmap reuse from recycler both happen inside
        // TransformationUtils.roundedCorners; outWidth and outHeight are not used.
        return TransformationUtils.roundedCorners(recycler, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation that = (RoundedCornersTransformation) o;
        // All four radii must match, and any other type, including null, is unequal.
        if (this.topLeftRadius == that.topLeftRadius && this.topRightRadius == that.topRightRadius && this.bottomLeftRadius == that.bottomLeftRadius && this.bottomRightRadius == that.bottomRightRadius) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash uses only the sum of the radii, so (1,2,3,4) and (4,3,2,1) hash alike while
        // being unequal. Example: four radii of 8 sum to 32, giving (32 + 527) * 31 + 1079812078 =
        // 1079829407.
        int sum = this.topLeftRadius + this.topRightRadius + this.bottomLeftRadius + this.bottomRightRadius;
        return (sum + 527) * 31 + 1079812078;
    }
}
