/*
 * Wraps a LinearLayout root together with a title, an action CustomButton, a second LinearLayout
 * named panel, a RecyclerView and a LoadMoreSwipeRefreshLayout, exposing each as a final field.
 * The constructor only stores what it receives.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrevo.ui.CustomButton;
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout;

public final class ListPanelBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CustomButton actionButton;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LoadMoreSwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView title;

    /**
     * root and panel are both LinearLayouts, so their order in the call is the only thing that
     * tells them apart. getRoot returns the first one, not the panel.
     */
    public ListPanelBinding(@NonNull LinearLayout root, @NonNull CustomButton actionButton,
            @NonNull LinearLayout panel, @NonNull RecyclerView list,
            @NonNull LoadMoreSwipeRefreshLayout refreshLayout, @NonNull TextView title) {
        this.root = root;
        this.actionButton = actionButton;
        this.panel = panel;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
