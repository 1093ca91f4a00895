/*
 * Chains several transformations into one. transform feeds each output into the next in list order
 * and frees intermediate results. The disk cache key, equals and hashCode all come from the
 * ordered list, so the same transformations in another order count as different.
 */
package app.image;

import androidx.annotation.NonNull;

import engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public final class MultiTransformation<T> implements Transformation<T> {

  public final List transformations;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    if (transformations.length == 0) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
    }
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (Object o : transformations) {
      ((Transformation) o).updateDiskCacheKey(messageDigest);
    }
  }

  @NonNull
  @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
  @Override
  public Resource transform(@NonNull com.bumptech.glide.h_2 context, @NonNull Resource bitmap, int width, int height) {
    Resource previous = bitmap;

    for (Object o : transformations) {
      Transformation t = (Transformation) o;

      final Resource transformed = t.transform(context, previous, width, height);
      // Only intermediates are freed; the caller's input and a result passed through unchanged are
      // kept. With A, B, C on input I, A's output is freed after B runs, B's after C runs, and C's
      // output is returned.
      if (previous != null && !previous.equals(bitmap) && !previous.equals(transformed)) {
        previous.recycle();
      }

      previous = transformed;
    }
    return previous;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation other = (MultiTransformation) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
