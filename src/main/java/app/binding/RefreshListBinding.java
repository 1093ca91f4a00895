/*
 * Holds a LinearLayout root, a second LinearLayout named panel, a RecyclerView and a
 * LoadMoreSwipeRefreshLayout. It has the same fields as ListPanelBinding minus the title and
 * action button. The constructor stores the four views, and getRoot returns the outer root rather
 * than the panel.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout;

public final class RefreshListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LoadMoreSwipeRefreshLayout refreshLayout;

    public RefreshListBinding(@NonNull LinearLayout root, @NonNull LinearLayout panel,
            @NonNull RecyclerView list, @NonNull LoadMoreSwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.panel = panel;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
