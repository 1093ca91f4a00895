/*
 * Wraps a LinearLayout root and one video player view. The constructor stores both, and getRoot
 * returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.jzvd.ZccJZVideo;

public final class VideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ZccJZVideo video;

  /**
   * No inflation or lookup happens here. The caller passes views from the same tree.
   */
  public VideoBinding(@NonNull LinearLayout rootView, @NonNull ZccJZVideo video) {
    this.rootView = rootView;
    this.video = video;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
