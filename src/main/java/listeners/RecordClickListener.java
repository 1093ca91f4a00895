/*
 * Toggles the record view's player on each tap, and shows the play button only while the video is
 * paused.
 */
package listeners;

import android.view.View;

import com.dalrevo.plplayer.ZccPLVideoViewRecord;

/** A tap on the record video pauses it (showing the play button) or plays it again. */
public final class RecordClickListener implements View.OnClickListener {
    public final ZccPLVideoViewRecord view;

    public RecordClickListener(ZccPLVideoViewRecord view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The player's own state decides, so a tap toggles correctly even after the player paused
        // or started without a tap.
        if (view.videoView.isPlaying()) {
            view.videoView.pause();
            view.applyPlayButtonVisibility(View.VISIBLE);
        } else {
            view.videoView.start();
            view.applyPlayButtonVisibility(View.GONE);
        }
    }
}
