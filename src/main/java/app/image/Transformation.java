/*
 * Implementations receive the Glide context, the resource and the requested output width and
 * height.
 */
package app.image;

import androidx.annotation.NonNull;

import engine.Resource;

public interface Transformation<T> extends Charsets {

  /**
   * Must return a non-null Resource, which may be the input itself.
   */
  @NonNull
  Resource transform(
      @NonNull com.bumptech.glide.h_2 context, @NonNull Resource resource, int outWidth, int outHeight);
}
