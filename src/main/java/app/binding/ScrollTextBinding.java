/*
 * Holds a ScrollView root with a button, a CheckedTextView and a TextView, each fixed at
 * construction.
 */
package app.binding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

public final class ScrollTextBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CustomButton button;

  /**
   * The checked state lives in the widget itself. This class only keeps the reference and never
   * reads or sets that state.
   */
  @NonNull
  public final CheckedTextView checkedText;

  @NonNull
  public final TextView text;

  public ScrollTextBinding(@NonNull ScrollView rootView, @NonNull CustomButton button,
      @NonNull CheckedTextView checkedText, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.checkedText = checkedText;
    this.text = text;
  }

  /**
   * Returns the ScrollView stored as rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
