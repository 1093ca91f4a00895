package app.image;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * An interface for writing data to a given file.
 *
 * @param <T> The type of the data to write.
 */
public interface Encoder<T> {
  /**
   * Writes the given data to the given file.
   *
   * @param data The data to write.
   * @param file The file to write the data to.
   * @param options The set of options to apply when encoding.
   */
  boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
