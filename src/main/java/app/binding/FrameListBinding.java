/*
 * Inflates a playback-list layout and checks that its content frame and RecyclerView exist before
 * wrapping them. inflate is the entry point: it calls the constructor only after both lookups
 * succeed. Otherwise it throws an exception naming the missing view. getRoot returns the inflated
 * FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrevo.guard.R;

public final class FrameListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final RecyclerView list;

    public FrameListBinding(@NonNull FrameLayout root, @NonNull FrameLayout frameOne,
            @NonNull RecyclerView list) {
        this.root = root;
        this.frameOne = frameOne;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Inflates fragment_playback_list; a missing view is reported by its resource name.
     */
    @NonNull
    public static FrameListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the view unattached, so the caller must add
        // getRoot to a container itself. The cast below fails with ClassCastException if the
        // layout's top view is not a FrameLayout.
        View root = inflater.inflate(R.layout.fragment_playback_list, null, false);
        // id is rewritten before each lookup so that the throw below names whichever lookup
        // failed. For example, if the frame is found but the recycler is absent, id holds
        // R.id.recycler when the exception is built.
        int id = R.id.layout_content;
        FrameLayout frameOne = ViewBindings.findChildViewById(root, id);
        if (frameOne != null) {
            id = R.id.recycler;
            RecyclerView list = ViewBindings.findChildViewById(root, id);
            if (list != null) {
                return new FrameListBinding((FrameLayout) root, frameOne, list);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
