/*
 * Bundles a RelativeLayout root with a button, a MonthView calendar, two icons and a title text
 * view. Only the constructor fills it, and getRoot returns the root unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;
import com.dalrevo.ui.calendar.MonthView;

public final class MonthCalendarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final MonthView calendar;

  /**
   * Has the same type as nextIcon, so the two icons are told apart only by their position in the
   * constructor's arguments.
   */
  @NonNull
  public final ImageView prevIcon;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final TextView title;

  public MonthCalendarBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton button,
      @NonNull MonthView calendar, @NonNull ImageView prevIcon, @NonNull ImageView nextIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.calendar = calendar;
    this.prevIcon = prevIcon;
    this.nextIcon = nextIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
