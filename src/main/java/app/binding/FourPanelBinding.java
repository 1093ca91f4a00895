/*
 * Keeps a RelativeLayout root, three LinearLayout panels and a text view together. The constructor
 * is the only way to fill it, and getRoot is its only method.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FourPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final TextView text;

  /**
   * The three panel arguments share a type, so argument order alone decides which field each one
   * lands in. Swapping two of them still compiles but mixes up the fields.
   */
  public FourPanelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout firstPanel,
      @NonNull LinearLayout secondPanel, @NonNull LinearLayout thirdPanel, @NonNull TextView text) {
    this.rootView = rootView;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.text = text;
  }

  /**
   * Always returns the root that was given to the constructor.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
