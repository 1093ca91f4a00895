/*
 * Pairs a playback player with a platform VideoView under a LinearLayout root. Both are fixed at
 * construction and reachable directly, and getRoot exposes the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.guard.ui.ZccPlaybackVideo;

public final class PlaybackRecyclerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ZccPlaybackVideo playbackVideo;

  @NonNull
  public final VideoView videoView;

  /**
   * Arguments are kept as given. The caller must take all three from the same inflated tree.
   */
  public PlaybackRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ZccPlaybackVideo playbackVideo, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.playbackVideo = playbackVideo;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
