package app.util;

import android.view.View;
import android.widget.LinearLayout;

import cn.jzvd.JzvdStd;

import com.dalrevo.jzvd.ZccJZVideo;
import com.dalrevo.jzvd.api.IRecordClickListener;

/**
 * For kind 0, extra must be a LinearLayout. Otherwise, player must be a ZccJZVideo and extra an
 * IRecordClickListener.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final JzvdStd player;
    public final Object extra;

    public ViewClickListener(JzvdStd jzvdStd, Object obj, int kind) {
        this.kind = kind;
        this.player = jzvdStd;
        this.extra = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                JzvdStd.d(player, (LinearLayout) extra, view);
                return;
            default:
                ZccJZVideo.onRecordClick((ZccJZVideo) player, (IRecordClickListener) extra, view);
        }
    }
}
