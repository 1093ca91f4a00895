/*
 * Holds the four views of the two-button dialog layout, already found and non-null, under a
 * RelativeLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of base_dialog_two_btn: title, content and the cancel and OK buttons in a RelativeLayout.
 */
public final class BaseDialogTwoBtnBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  /**
   * Every view is passed in and nothing here looks them up, so a caller must find each one first.
   */
  public BaseDialogTwoBtnBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // getRoot returns the RelativeLayout, the view a caller attaches as the dialog's content.
    return rootView;
  }
}
