/*
 * Click listener for video player controls, chosen by kind. Kind 0 handles a tap on one clarity
 * option in the popup list. Any other kind passes the click to ZccJZVideo's record handler, with
 * extra as its listener.
 */
package app.util;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.dalrevo.jzvd.ZccJZVideo;
import com.dalrevo.jzvd.api.IRecordClickListener;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final JzvdStd player;
    public final Object extra;

    public ViewClickListener(JzvdStd player, Object extra, int kind) {
        this.kind = kind;
        this.player = player;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // A clarity item: switch to its URL and colour the chosen item.
                LinearLayout layout = (LinearLayout) extra;
                // The tapped view's tag must be its Integer position in the URL list. A missing
                // tag throws when unboxed.
                player.jzDataSource.currentUrlIndex = (int) view.getTag();
                // Reloads the new URL from the current playback position.
                player.changeUrl(player.jzDataSource, player.getCurrentPositionWhenPlaying());
                player.clarity.setText(player.jzDataSource.getCurrentKey().toString());
                // Every child must be a TextView in the same order as the URL list. Child j gets
                // the highlight colour when j equals the new index.
                for (int j = 0; j < layout.getChildCount(); j++) {
                    ((TextView) layout.getChildAt(j)).setTextColor(Color.parseColor(
                            j == player.jzDataSource.currentUrlIndex ? "#fff85959" : "#ffffff"));
                }
                if (player.clarityPopWindow != null) {
                    player.clarityPopWindow.dismiss();
                }
                return;
            default:
                ZccJZVideo.onRecordClick((ZccJZVideo) player, (IRecordClickListener) extra, view);
        }
    }
}
