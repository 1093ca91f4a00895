/*
 * Turns each size the live player reports into a width-to-height ratio and stores it in the
 * ZccPLVideoViewLive it was built with.
 */
package listeners;

import com.dalrevo.plplayer.ZccPLVideoViewLive;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/** Keeps the live view's aspect ratio at the video's. */
public final class LiveSizeChangedListener implements PLOnVideoSizeChangedListener {
    public final ZccPLVideoViewLive view;

    public LiveSizeChangedListener(ZccPLVideoViewLive view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // A zero or negative side leaves the previous ratio in place and keeps the division off
        // zero; 1280 by 720 gives about 1.78.
        if (width > 0 && height > 0) view.aspectRatio = width * 1f / height;
    }
}
