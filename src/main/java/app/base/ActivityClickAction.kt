/*
 * Each view click is forwarded to the owning activity's onLayoutReady hook.
 */
package app.base

import android.view.View

internal class ActivityClickAction(val activity: BaseActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.onLayoutReady()
    }
}
