/*
 * Holds a LinearLayout root plus the player, control icons, progress bar and text views of a
 * live-video layout as final references. There is no inflate method here, so the caller finds each
 * view and passes it to the constructor, after which the references never change.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.jzvd.ZccJZLiveVideo;

public final class LiveVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The up, down, left and right icons are separate fields of one type. Only the constructor's
   * argument order keeps each direction in its own field.
   */
  @NonNull
  public final ImageView downIcon;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final ProgressBar micProgressBar;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView upIcon;

  @NonNull
  public final ImageView ptzBackground;

  @NonNull
  public final ZccJZLiveVideo video;

  /**
   * Has the same type as rootView but is a separate field. Nothing in this class ties it to the
   * root or to any particular child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView voiceResultText;

  /**
   * Eight of the eleven parameters share a type with another parameter, so a call with arguments
   * out of order still compiles. The order must match this declaration.
   */
  public LiveVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView downIcon,
      @NonNull ImageView leftIcon, @NonNull ImageView micIcon,
      @NonNull ProgressBar micProgressBar, @NonNull ImageView rightIcon,
      @NonNull ImageView upIcon, @NonNull ImageView ptzBackground, @NonNull ZccJZLiveVideo video,
      @NonNull LinearLayout container, @NonNull TextView voiceResultText) {
    this.rootView = rootView;
    this.downIcon = downIcon;
    this.leftIcon = leftIcon;
    this.micIcon = micIcon;
    this.micProgressBar = micProgressBar;
    this.rightIcon = rightIcon;
    this.upIcon = upIcon;
    this.ptzBackground = ptzBackground;
    this.video = video;
    this.container = container;
    this.voiceResultText = voiceResultText;
  }

  /**
   * Returns rootView as a plain View. The other views are read from the public fields.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
