/*
 * Holds a RelativeLayout root with its edit field and two text views, all set once by the
 * constructor. The caller supplies views already found in one tree.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EditTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public EditTextBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.editText = editText;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /**
   * Widens the RelativeLayout to View, as ViewBinding requires. Use rootView directly for
   * layout-specific calls.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
