/*
 * Wraps a LinearLayout root and a FlexboxLayout child in one holder whose only behavior is
 * returning the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexboxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flexbox;

  /**
   * Both arguments are stored without checks. The caller must pass the flexbox found inside
   * rootView.
   */
  public FlexboxBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flexbox) {
    this.rootView = rootView;
    this.flexbox = flexbox;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
