/*
 * Collects a NestedScrollView root and the button, checkbox, edit fields and text view of a form
 * into final fields set by the constructor. getRoot returns the scroll view.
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

public final class NestedFormBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final CheckBox checkBox;

  /**
   * firstEdit, secondEdit and thirdEdit share a type, so only the constructor's argument order
   * decides which view ends up in which field.
   */
  @NonNull
  public final EditText firstEdit;

  @NonNull
  public final EditText secondEdit;

  @NonNull
  public final EditText thirdEdit;

  @NonNull
  public final TextView text;

  /**
   * Keeps the references exactly as passed. It does not read, clear or validate any field's text.
   */
  public NestedFormBinding(@NonNull NestedScrollView rootView, @NonNull CustomButton button,
      @NonNull CheckBox checkBox, @NonNull EditText firstEdit, @NonNull EditText secondEdit,
      @NonNull EditText thirdEdit, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.checkBox = checkBox;
    this.firstEdit = firstEdit;
    this.secondEdit = secondEdit;
    this.thirdEdit = thirdEdit;
    this.text = text;
  }

  /**
   * Returns the NestedScrollView as a plain View. Callers that need scroll methods use rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
