package app.util;

import android.content.DialogInterface;

import cn.jzvd.JzvdStd;

/**
 * kind 0 forwards the dialog and button index to JzvdStd.a. Any other kind expects a
 * barcodescanner a_2 as owner.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                JzvdStd.a((JzvdStd) owner, dialogInterface, i);
                return;
            default:
                com.journeyapps.barcodescanner.a_2 scannerHelper = (com.journeyapps.barcodescanner.a_2) owner;
                // This read has no effect. The button index is ignored in this branch.
                int i2 = com.journeyapps.barcodescanner.a_2.n;
                scannerHelper.a.finish();
                return;
        }
    }
}
