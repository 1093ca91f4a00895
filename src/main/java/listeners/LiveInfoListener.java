/*
 * Keeps the live view it was built with and switches on the what code in onInfo, working through
 * the view's static setLoadingVisibility and its public coverImage and playListener fields.
 */
package listeners;

import android.view.View;

import com.dalrevo.plplayer.ZccPLVideoViewLive;
import com.pili.pldroid.player.PLOnInfoListener;

/** Player info of the live view: the cover and loading text go once video renders, buffering shows the loading text. */
public final class LiveInfoListener implements PLOnInfoListener {
    public final ZccPLVideoViewLive view;

    public LiveInfoListener(ZccPLVideoViewLive view) {
        this.view = view;
    }

    @Override
    public void onInfo(int what, int extra, Object extraData) {
        // Any other what code has no effect.
        if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
            ZccPLVideoViewLive.setLoadingVisibility(view, View.GONE);
            // The null checks let a view without a cover image or a play listener still clear its
            // loading state.
            if (view.coverImage != null) view.coverImage.setVisibility(View.GONE);
            if (view.playListener != null) view.playListener.onPlay();
        } else if (what == MEDIA_INFO_BUFFERING_START) {
            ZccPLVideoViewLive.setLoadingVisibility(view, View.VISIBLE);
        } else if (what == MEDIA_INFO_BUFFERING_END) {
            ZccPLVideoViewLive.setLoadingVisibility(view, View.GONE);
        }
    }
}
