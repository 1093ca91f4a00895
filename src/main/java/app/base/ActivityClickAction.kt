package app.base

import android.view.View

internal class ActivityClickAction(val activity: BaseActivity) : (View) -> Unit {

    /**
     * Any click runs the activity's onLayoutReady. The clicked view is ignored.
     */
    override fun invoke(p1: View) {
        activity.onLayoutReady()
    }
}
