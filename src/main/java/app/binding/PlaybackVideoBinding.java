/*
 * Holds a LinearLayout root with a platform Button, a playback player and a VideoView as final
 * references set by the constructor. Nothing here starts playback or attaches listeners.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.guard.ui.ZccPlaybackVideo;

public final class PlaybackVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ZccPlaybackVideo playbackVideo;

  @NonNull
  public final VideoView videoView;

  public PlaybackVideoBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ZccPlaybackVideo playbackVideo, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.button = button;
    this.playbackVideo = playbackVideo;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
