/*
 * Holds one shared, mutable Toast reference in a static field.
 */
package app.toast;

import android.widget.Toast;

public final class ToastHolder {

    public static Toast toast;
}
