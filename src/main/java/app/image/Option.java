/*
 * Names a typed setting by a non-empty key, with a default value and an updater that writes the
 * key bytes and a set value into a cache-key digest. Equality and hashing use the key alone, so
 * two options with the same key but different defaults are equal. Options fills keyBytes lazily,
 * and the field is volatile so other threads see it once it is set.
 */
package app.image;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

@SuppressWarnings("unused")
public final class Option<T> {
  /**
   * Adds nothing to the digest, so options made with of never change the cache key.
   */
  public static final Updater<Object> emptyUpdater =
      new Updater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value,
                           @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  public final T value;
  public final String key;
  public final Updater<T> updater;
  public volatile byte[] keyBytes;

  @NonNull
  public static Option of(@NonNull Object defaultValue, @NonNull String key) {
    return new Option<>(key, defaultValue, emptyUpdater);
  }

  public Option(@NonNull String key, @Nullable T value, @NonNull Updater<T> updater) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = value;
    this.updater = updater;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  public interface Updater<T> {
    void update(
        @NonNull byte[] keyBytes,
        @NonNull T value,
        @NonNull MessageDigest messageDigest);
  }
}
