/*
 * Dialog button handler whose action and owner type are chosen by kind, as the class note says.
 */
package app.util;

import android.content.DialogInterface;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * kind 0 is the Wi-Fi dialog's confirm button: it dismisses the dialog and plays. Other kinds do nothing.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                // For kind 0 the owner must be a JzvdStd, or the cast throws.
                JzvdStd player = (JzvdStd) owner;
                dialogInterface.dismiss();
                // Records in Jzvd's static flag that the Wi-Fi tip has been shown.
                Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
                // A paused player resumes through its start button's click handler. Any other
                // state calls startVideo.
                if (player.state == Jzvd.STATE_PAUSE) {
                    player.startButton.performClick();
                } else {
                    player.startVideo();
                }
                return;
        }
    }
}
