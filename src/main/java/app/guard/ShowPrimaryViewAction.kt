/*
 * Shows the mic icon and hides the progress bar; INVISIBLE keeps the bar's layout space, so
 * nothing around it shifts.
 */
package app.guard

import android.view.View
import com.dalrevo.guard.useless.JZLiveActivity

class ShowPrimaryViewAction(private val activity: JZLiveActivity) : Function0<Unit> {
    override fun invoke() {
        activity.binding.micIcon.visibility = View.VISIBLE
        activity.binding.micProgressBar.visibility = View.INVISIBLE
    }
}
