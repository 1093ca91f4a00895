/*
 * Holds a ScrollView root with a button, a SwitchCompat toggle, an edit field, a nested
 * LinearLayout and a text view as final references filled by the constructor. No listeners are
 * registered here, so toggling the switch changes none of the other views unless a caller wires it
 * up.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;

public final class SwitchFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView text;

  /**
   * References are stored as given. Nothing verifies that they sit under rootView.
   */
  public SwitchFormBinding(@NonNull ScrollView rootView, @NonNull CustomButton button,
      @NonNull SwitchCompat switchCompat, @NonNull EditText editText,
      @NonNull LinearLayout container, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.switchCompat = switchCompat;
    this.editText = editText;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
