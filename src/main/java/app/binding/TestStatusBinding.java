/*
 * Checks that a status panel contains eight TextViews, test_tv_audio through test_tv_video_cache,
 * and wraps the panel's LinearLayout. bind is the entry point: it casts the given view and looks
 * up each child in a fixed order. At the first absent view it stops and throws a
 * NullPointerException carrying that view's resource name. Only the root is kept in the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrevo.guard.R;

public final class TestStatusBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public TestStatusBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @NonNull
    public static TestStatusBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException rather than with the missing-view message.
        LinearLayout root = (LinearLayout) rootView;
        // Each lookup searches beneath rootView, not rootView itself. A null result means the
        // layout lacks that view.
        TextView testTvAudio = ViewBindings.findChildViewById(rootView, R.id.test_tv_audio);
        if (testTvAudio == null) {
            // getResourceName turns the int ID into its package:type/entry name so the message is
            // readable. The checks run in order, so if both audio views are missing, only
            // test_tv_audio is reported.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_audio)));
        }
        TextView testTvAudioCache = ViewBindings.findChildViewById(rootView, R.id.test_tv_audio_cache);
        if (testTvAudioCache == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_audio_cache)));
        }
        TextView testTvBufferTime = ViewBindings.findChildViewById(rootView, R.id.test_tv_buffer_time);
        if (testTvBufferTime == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_buffer_time)));
        }
        TextView testTvFormat = ViewBindings.findChildViewById(rootView, R.id.test_tv_format);
        if (testTvFormat == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_format)));
        }
        TextView testTvPlayer = ViewBindings.findChildViewById(rootView, R.id.test_tv_player);
        if (testTvPlayer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_player)));
        }
        TextView testTvSpeed = ViewBindings.findChildViewById(rootView, R.id.test_tv_speed);
        if (testTvSpeed == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_speed)));
        }
        TextView testTvVideo = ViewBindings.findChildViewById(rootView, R.id.test_tv_video);
        if (testTvVideo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_video)));
        }
        TextView testTvVideoCache = ViewBindings.findChildViewById(rootView, R.id.test_tv_video_cache);
        if (testTvVideoCache == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.test_tv_video_cache)));
        }
        // This line is reached only when all eight lookups returned non-null.
        return new TestStatusBinding(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
