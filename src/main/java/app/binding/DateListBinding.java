/*
 * Groups the ConstraintLayout root of an inflated layout with two lists and a refresh container,
 * so they can be reached without repeated lookups. There is no inflate or bind method, so the
 * caller finds the views and passes them to the constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.guard.ui.DateRecyclerView;
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout;

public final class DateListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final DateRecyclerView dateRecycler;

  @NonNull
  public final LoadMoreSwipeRefreshLayout refreshLayout;

  /**
   * References are stored as given. Nothing checks that they belong to the same view tree as
   * rootView.
   */
  public DateListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recycler,
      @NonNull DateRecyclerView dateRecycler,
      @NonNull LoadMoreSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.dateRecycler = dateRecycler;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Returns the stored root every time. This is the view to attach or return from a fragment.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
