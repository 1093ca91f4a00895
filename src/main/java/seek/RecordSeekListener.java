/*
 * Shows the record view's loading text when a seek is made. Hiding it again is left to the info
 * listener, once rendering or buffering ends.
 */
package seek;

import android.view.View;

import com.dalrevo.plplayer.ZccPLVideoViewRecord;

import listener.SeekListener;

/** A seek on the record view shows its loading text until the player renders again. */
public final class RecordSeekListener implements SeekListener {
    public final ZccPLVideoViewRecord view;

    public RecordSeekListener(ZccPLVideoViewRecord view) {
        this.view = view;
    }

    @Override
    public void onSeek(long position) {
        // The seek position is not needed here; any seek shows the loading text.
        ZccPLVideoViewRecord.setLoadingVisibility(view, View.VISIBLE);
    }
}
