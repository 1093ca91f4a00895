/*
 * Base click listener that passes a click to onDebouncedClick only when more than 1000 ms have
 * passed since the last click it let through.
 */
package app.ui.click;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    public abstract void onDebouncedClick(View view);

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Because lastClickTime starts at 0, the first click passes. Dropped clicks leave it
        // unchanged, so with a click accepted at 5000, one at 5800 is dropped and one at 6001
        // passes.
        if (currentTimeMillis - this.lastClickTime > 1000) {
            this.lastClickTime = currentTimeMillis;
            onDebouncedClick(view);
        }
    }

}
