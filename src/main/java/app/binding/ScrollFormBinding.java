/*
 * Gathers a NestedScrollView root with a form's button, checkbox, three edit fields, a
 * CustomLinearLayout and five text views. The constructor stores all twelve references once, and
 * getRoot returns the scroll view.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;
import com.dalrevo.ui.CustomLinearLayout;

public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final CustomButton button;

  /**
   * titleText, valueText, hintText, errorText and footerText are all TextView, so constructor
   * argument position is the only thing that keeps each view in its field.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final CheckBox checkBox;

  /**
   * The three edit fields also share a type. In the constructor their order is nameEdit,
   * phoneEdit, addressEdit.
   */
  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final CustomLinearLayout customLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView footerText;

  /**
   * Takes twelve arguments and stores them without checks. The class holds no text values of its
   * own, so reading or validating the form is done by the caller through these fields.
   */
  public ScrollFormBinding(@NonNull NestedScrollView rootView, @NonNull CustomButton button,
      @NonNull TextView titleText, @NonNull TextView valueText, @NonNull CheckBox checkBox,
      @NonNull EditText nameEdit, @NonNull EditText phoneEdit, @NonNull EditText addressEdit,
      @NonNull CustomLinearLayout customLayout, @NonNull TextView hintText,
      @NonNull TextView errorText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.button = button;
    this.titleText = titleText;
    this.valueText = valueText;
    this.checkBox = checkBox;
    this.nameEdit = nameEdit;
    this.phoneEdit = phoneEdit;
    this.addressEdit = addressEdit;
    this.customLayout = customLayout;
    this.hintText = hintText;
    this.errorText = errorText;
    this.footerText = footerText;
  }

  /**
   * Returns the NestedScrollView as a plain View.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
