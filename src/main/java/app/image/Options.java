/*
 * Holds option values keyed by Option and derives a cache key from them. updateDiskCacheKey walks
 * the map in index order, handing each option's updater its encoded key and stored value. get
 * falls back to the option's default.
 */
package app.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import support.IndexedArrayMap;

public final class Options implements Charsets {
  public final IndexedArrayMap values = new IndexedArrayMap<>();

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest MessageDigest) {
    for (int i = 0; i < values.size(); i++) {
      final Object o = values.keyAt(i);
      Option option = (Option) o;

      Object val = values.valueAt(i);

      Option.Updater updater = option.updater;

      // Key bytes are encoded once and then cached on the Option; racing first calls just encode
      // equal bytes.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(CHARSET);
      }

      updater.update(option.keyBytes, val, MessageDigest);
    }
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T get(@NonNull Option<T> option) {
    // containsKey is checked rather than a null result, so an explicitly stored null is returned
    // instead of the default.
    return values.containsKey(option) ? (T) values.get(option) : option.value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
