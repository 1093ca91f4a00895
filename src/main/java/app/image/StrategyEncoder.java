/*
 * Resource encoder that also reports which encode strategy the given options call for.
 */
package app.image;

import androidx.annotation.NonNull;

import engine.Resource;

public interface StrategyEncoder<T> extends Encoder<Resource<T>> {

  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
