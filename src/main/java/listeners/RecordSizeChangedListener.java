/*
 * Turns each size the record player reports into a width-to-height ratio and stores it in the
 * ZccPLVideoViewRecord it was built with.
 */
package listeners;

import com.dalrevo.plplayer.ZccPLVideoViewRecord;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/** Keeps the record view's aspect ratio at the video's. */
public final class RecordSizeChangedListener implements PLOnVideoSizeChangedListener {
    public final ZccPLVideoViewRecord view;

    public RecordSizeChangedListener(ZccPLVideoViewRecord view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // A zero or negative side leaves the previous ratio and keeps the division off zero; 720
        // by 1280 gives 0.5625.
        if (width > 0 && height > 0) view.aspectRatio = width * 1f / height;
    }
}
