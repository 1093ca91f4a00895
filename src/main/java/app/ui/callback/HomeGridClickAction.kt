/*
 * Click handler that calls HomeActivity.showTab on every click, passing its fixed tab index and
 * the shared name, text and image view lists.
 */
package app.ui.callback

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalrevo.guard.activity.HomeActivity

class HomeGridClickAction(
    private val activity: HomeActivity,
    private val index: Int,
    private val names: List<String>,
    private val textViews: List<TextView>,
    private val imageViews: List<ImageView>
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.showTab(index, names, textViews, imageViews)
    }
}
