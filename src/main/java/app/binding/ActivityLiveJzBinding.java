/*
 * Inflates the live-video screen layout and gathers its views into one object, failing as soon as
 * any looked-up view is absent. inflate performs its lookups in a fixed order inside a labeled
 * block. The first lookup that finds nothing breaks out with id still set to the failing ID, and
 * the code after the block turns that ID into a resource name for the exception. When every lookup
 * succeeds, the found views go to the constructor, which only stores them, and getRoot returns the
 * inflated root for the caller to display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrevo.guard.R;
import com.dalrevo.jzvd.ZccJZLiveVideo;
import com.dalrevo.ui.CustomButton;

/**
 * Instances do not change after construction: every field is final and is set exactly once, in the
 * constructor.
 */
public final class ActivityLiveJzBinding implements ViewBinding {
  /**
   * Refers to the same object that getRoot returns, but is typed as LinearLayout so callers can
   * use layout methods without a cast.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton monthButton;

  @NonNull
  public final CustomButton todayButton;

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

  /**
   * The player view from the layout; this class only holds the reference and never configures or
   * starts it.
   */
  @NonNull
  public final ZccJZLiveVideo video;

  /**
   * When built by inflate, this receives the same root view as rootView, so both fields refer to
   * one LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView voiceResultText;

  public ActivityLiveJzBinding(@NonNull LinearLayout rootView, @NonNull CustomButton monthButton,
      @NonNull CustomButton todayButton, @NonNull ImageView downIcon,
      @NonNull ImageView leftIcon, @NonNull ImageView micIcon, @NonNull ProgressBar micProgressBar,
      @NonNull ImageView rightIcon, @NonNull ImageView upIcon, @NonNull ImageView ptzBackground,
      @NonNull ZccJZLiveVideo video, @NonNull LinearLayout container,
      @NonNull TextView voiceResultText) {
    this.rootView = rootView;
    this.monthButton = monthButton;
    this.todayButton = todayButton;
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveJzBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the tree is built detached and the caller decides
    // where it goes. Layout params declared on the root tag are not applied without a parent.
    View root = inflater.inflate(R.layout.activity_live_jz, null, false);
    int id;
    // id holds the last looked-up view so a missing one can be reported by name
    missingId: {
      // Lookups run in this order and only the first missing view is reported. For example, if
      // btn_today and control_up are both absent, id holds R.id.btn_today at the break, so the
      // message names btn_today.
      id = R.id.btn_alarm;
      CustomButton alarmButton = ViewBindings.findChildViewById(root, id);
      if (alarmButton == null) {
        break missingId;
      }

      id = R.id.btn_month;
      CustomButton monthButton = ViewBindings.findChildViewById(root, id);
      if (monthButton == null) {
        break missingId;
      }

      id = R.id.btn_today;
      CustomButton todayButton = ViewBindings.findChildViewById(root, id);
      if (todayButton == null) {
        break missingId;
      }

      id = R.id.control_down;
      ImageView downIcon = ViewBindings.findChildViewById(root, id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id.control_left;
      ImageView leftIcon = ViewBindings.findChildViewById(root, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.control_mic;
      ImageView micIcon = ViewBindings.findChildViewById(root, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.control_mic_pbar;
      ProgressBar micProgressBar = ViewBindings.findChildViewById(root, id);
      if (micProgressBar == null) {
        break missingId;
      }

      id = R.id.control_right;
      ImageView rightIcon = ViewBindings.findChildViewById(root, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.control_up;
      ImageView upIcon = ViewBindings.findChildViewById(root, id);
      if (upIcon == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(root, id);
      if (includeLayout == null) {
        break missingId;
      }
      TestStatusBinding.bind(includeLayout);

      id = R.id.iv_ptz_bg;
      ImageView ptzBackground = ViewBindings.findChildViewById(root, id);
      if (ptzBackground == null) {
        break missingId;
      }

      id = R.id.jz_video;
      ZccJZLiveVideo video = ViewBindings.findChildViewById(root, id);
      if (video == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, and this
      // happens before the remaining lookups run.
      LinearLayout container = (LinearLayout) root;

      id = R.id.layout_ptz;
      ConstraintLayout ptzLayout = ViewBindings.findChildViewById(root, id);
      if (ptzLayout == null) {
        break missingId;
      }

      id = R.id.tv_voice_result;
      TextView voiceResultText = ViewBindings.findChildViewById(root, id);
      if (voiceResultText == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view. The single inflated root fills both the
      // first and the container arguments.
      return new ActivityLiveJzBinding((LinearLayout) root, monthButton, todayButton, downIcon,
          leftIcon, micIcon, micProgressBar, rightIcon, upIcon, ptzBackground, video,
          container, voiceResultText);
    }
    // Resources.getResourceName gives the full package:type/entry form, and it throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = root.getResources().getResourceName(id);
    // The exception names the absent view, so a layout edit that removes or renames an ID shows up
    // at inflation and not at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
