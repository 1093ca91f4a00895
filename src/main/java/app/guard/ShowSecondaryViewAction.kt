/*
 * Does the reverse of the primary action: hides the mic icon and shows the progress bar in the
 * space it keeps.
 */
package app.guard

import android.view.View
import com.dalrevo.guard.useless.JZLiveActivity

class ShowSecondaryViewAction(private val activity: JZLiveActivity) : Function0<Unit> {
    override fun invoke() {
        activity.binding.micIcon.visibility = View.INVISIBLE
        activity.binding.micProgressBar.visibility = View.VISIBLE
    }

}
