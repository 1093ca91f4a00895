/*
 * Click listener that finishes the given context when it is an Activity. For any other kind of
 * context the click does nothing.
 */
package app.ui.click;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {
    public final Context context;
    public FinishOnClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
