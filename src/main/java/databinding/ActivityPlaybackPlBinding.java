/*
 * Holds final references to the playback screen's views, assigned once in the constructor.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.plplayer.ZccPLVideoViewRecord;

/**
 * Binding of activity_playback_pl (PLPlaybackActivity looks the views up itself and hands them
 * in): the PL record view, two test buttons and a tips line.
 */
public final class ActivityPlaybackPlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final Button btnTest2;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final ZccPLVideoViewRecord zccView;

  /**
   * btnTest and btnTest2 share a type, so passing them in swapped order still compiles.
   */
  public ActivityPlaybackPlBinding(@NonNull LinearLayout rootView, @NonNull Button btnTest,
      @NonNull Button btnTest2, @NonNull TextView tvTips, @NonNull ZccPLVideoViewRecord zccView) {
    this.rootView = rootView;
    this.btnTest = btnTest;
    this.btnTest2 = btnTest2;
    this.tvTips = tvTips;
    this.zccView = zccView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
