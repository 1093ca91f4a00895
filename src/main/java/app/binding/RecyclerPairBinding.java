/*
 * Holds two RecyclerViews under a ConstraintLayout root, set once by the constructor. The class
 * does not attach adapters or layout managers.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView firstRecycler;

  @NonNull
  public final RecyclerView secondRecycler;

  /**
   * firstRecycler and secondRecycler share a type, so argument order alone decides which list
   * lands in which field.
   */
  public RecyclerPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView firstRecycler, @NonNull RecyclerView secondRecycler) {
    this.rootView = rootView;
    this.firstRecycler = firstRecycler;
    this.secondRecycler = secondRecycler;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
