package app.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.Resource;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the input data on which this decoder will attempt to decode a resource.
 * @param <Z> The type of decoded resource for the returned {@link Resource}.
 */
@SuppressWarnings("unused")
public interface ResourceDecoder<T, Z> {

  boolean handles(@NonNull T source, @NonNull Options options);

  /**
   * Returns null when nothing is decoded; width and height give the requested target size.
   */
  @Nullable
  Resource<Z> decode(
      @NonNull T source,
      int width,
      int height,
      @NonNull Options options);
}
