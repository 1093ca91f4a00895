package app.ui.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import h0.l_2;
import h0.m_2;

import java.security.MessageDigest;

import o.d_2;

import u.a0_2;
import u.b0_2;
import u.f_2;

/**
 * Rounds each corner with its own radius. equals, hashCode and a() all depend only on the four
 * radii.
 */
public final class RoundedCornersTransformation extends f_2 {
    public static final byte[] ID_BYTES = "com.dalrevo.ui.glide.CustomRoundedCorners".getBytes(l.f_2.a);
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;

    public RoundedCornersTransformation(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Zero passes the check; only a negative radius fails.
        l_2.a("roundingRadius must be greater than 0.", topLeft >= 0);
        l_2.a("roundingRadius must be greater than 0.", topRight >= 0);
        l_2.a("roundingRadius must be greater than 0.", bottomLeft >= 0);
        l_2.a("roundingRadius must be greater than 0.", bottomRight >= 0);
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        this.bottomLeftRadius = bottomLeft;
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Each radius is cut to one byte, so radii that differ by a multiple of 256 write the same
        // bytes (10 and 266, for example). The bytes are written in the order top-left, top-right,
        // bottom-left, bottom-right.
        messageDigest.update(new byte[]{(byte) this.topLeftRadius, (byte) this.topRightRadius, (byte) this.bottomLeftRadius, (byte) this.bottomRightRadius});
    }

    @Override
    public Bitmap c(@NonNull d_2 recycler, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int topLeft = this.topLeftRadius;
        int topRight = this.topRightRadius;
        int bottomRight = this.bottomRightRadius;
        int bottomLeft = this.bottomLeftRadius;
        // The radii are passed on in constructor order: top-left, top-right, bottom-right,
        // bottom-left.
        return b0_2.e(recycler, toTransform, new a0_2((float) topLeft, (float) topRight, (float) bottomRight, (float) bottomLeft));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation that = (RoundedCornersTransformation) o;
        if (this.topLeftRadius == that.topLeftRadius && this.topRightRadius == that.topRightRadius && this.bottomLeftRadius == that.bottomLeftRadius && this.bottomRightRadius == that.bottomRightRadius) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the sum of the radii is hashed, so (8,0,0,0) and (0,8,0,0) share a hash, while
        // equals still tells them apart.
        int sum = this.topLeftRadius + this.topRightRadius + this.bottomLeftRadius + this.bottomRightRadius;
        char[] hexChars = m_2.a_5;
        return (sum + 527) * 31 + 1079812078;
    }
}
