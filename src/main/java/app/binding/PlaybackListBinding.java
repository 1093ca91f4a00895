/*
 * Holds the views of a playback layout under a LinearLayout root: a playback player, a
 * RecyclerView, a DateRecyclerView and a TimeScrollView. The constructor stores them once, and the
 * class does no inflation, lookup or wiring between the views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.guard.ui.DateRecyclerView;
import com.dalrevo.guard.ui.TimeScrollView;
import com.dalrevo.guard.ui.ZccPlaybackVideo;

public final class PlaybackListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ZccPlaybackVideo playbackVideo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final DateRecyclerView dateRecycler;

  @NonNull
  public final TimeScrollView timeScroll;

  /**
   * Each argument is stored as given. None of the views is attached, configured or checked here.
   */
  public PlaybackListBinding(@NonNull LinearLayout rootView,
      @NonNull ZccPlaybackVideo playbackVideo, @NonNull RecyclerView recycler,
      @NonNull DateRecyclerView dateRecycler, @NonNull TimeScrollView timeScroll) {
    this.rootView = rootView;
    this.playbackVideo = playbackVideo;
    this.recycler = recycler;
    this.dateRecycler = dateRecycler;
    this.timeScroll = timeScroll;
  }

  /**
   * Returns the LinearLayout given as rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
