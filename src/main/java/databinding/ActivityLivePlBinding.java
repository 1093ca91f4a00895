/*
 * Holds final references to the live screen's views, all assigned once in the constructor, with
 * getRoot() returning the root. The arrows and mic are plain ImageViews, the two buttons are
 * CustomButton3, and the video view is zccView.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.plplayer.ZccPLVideoViewLive;
import com.dalrevo.ui.CustomButton3;

/**
 * Binding of activity_live_pl (PLLiveActivity looks the views up itself and hands them in): the
 * PL live view, the PTZ arrows with the mic, and the Today / Month buttons.
 */
public final class ActivityLivePlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton3 btnMonth;

  @NonNull
  public final CustomButton3 btnToday;

  @NonNull
  public final ImageView controlDown;

  @NonNull
  public final ImageView controlLeft;

  @NonNull
  public final ImageView controlMic;

  @NonNull
  public final ImageView controlRight;

  @NonNull
  public final ImageView controlUp;

  @NonNull
  public final ConstraintLayout layoutPtz;

  @NonNull
  public final ZccPLVideoViewLive zccView;

  /**
   * After rootView, arguments follow the field names in alphabetical order; the five ImageViews
   * share one type, so a mix-up among down, left, mic, right and up still compiles.
   */
  public ActivityLivePlBinding(@NonNull LinearLayout rootView, @NonNull CustomButton3 btnMonth,
      @NonNull CustomButton3 btnToday, @NonNull ImageView controlDown,
      @NonNull ImageView controlLeft, @NonNull ImageView controlMic,
      @NonNull ImageView controlRight, @NonNull ImageView controlUp,
      @NonNull ConstraintLayout layoutPtz, @NonNull ZccPLVideoViewLive zccView) {
    this.rootView = rootView;
    this.btnMonth = btnMonth;
    this.btnToday = btnToday;
    this.controlDown = controlDown;
    this.controlLeft = controlLeft;
    this.controlMic = controlMic;
    this.controlRight = controlRight;
    this.controlUp = controlUp;
    this.layoutPtz = layoutPtz;
    this.zccView = zccView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
