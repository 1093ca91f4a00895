/*
 * Holds a ScrollView root with a button, a CheckedTextView, an image and a second ScrollView. All
 * are final and set by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

public final class ScrollButtonPanelBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final CheckedTextView checkedText;

  @NonNull
  public final ImageView image;

  /**
   * A ScrollView like rootView but a separate reference. Passing the root here would also compile,
   * since the types match.
   */
  @NonNull
  public final ScrollView innerScroll;

  /**
   * Stores the references without checking them. The caller must pass views from the tree under
   * rootView.
   */
  public ScrollButtonPanelBinding(@NonNull ScrollView rootView, @NonNull CustomButton button,
      @NonNull CheckedTextView checkedText, @NonNull ImageView image,
      @NonNull ScrollView innerScroll) {
    this.rootView = rootView;
    this.button = button;
    this.checkedText = checkedText;
    this.image = image;
    this.innerScroll = innerScroll;
  }

  /**
   * Returns the outer ScrollView given as rootView, not innerScroll.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
