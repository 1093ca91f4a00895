/*
 * Reacts to the record view player's info events by hiding or showing the view's loading text and
 * hiding its cover. The first rendered frame removes both, and each buffering start and end
 * toggles the loading text.
 */
package listeners;

import android.view.View;

import com.dalrevo.plplayer.ZccPLVideoViewRecord;
import com.pili.pldroid.player.PLOnInfoListener;

/** Player info of the record view: the cover and loading text go once video renders, buffering shows the loading text. */
public final class RecordInfoListener implements PLOnInfoListener {
    public final ZccPLVideoViewRecord view;

    public RecordInfoListener(ZccPLVideoViewRecord view) {
        this.view = view;
    }

    @Override
    public void onInfo(int what, int extra, Object extraData) {
        // Rendering start ends both the first load and any buffering, so the loading text is
        // hidden here too. A view without a cover image skips that step.
        if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
            ZccPLVideoViewRecord.setLoadingVisibility(view, View.GONE);
            if (view.coverImage != null) view.coverImage.setVisibility(View.GONE);
        } else if (what == MEDIA_INFO_BUFFERING_START) {
            ZccPLVideoViewRecord.setLoadingVisibility(view, View.VISIBLE);
        } else if (what == MEDIA_INFO_BUFFERING_END) {
            ZccPLVideoViewRecord.setLoadingVisibility(view, View.GONE);
        }
    }
}
