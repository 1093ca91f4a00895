/*
 * Reflects the device list selection in the UI: a non-empty selection shows the count in the
 * title, shows the panel and disables pull-to-refresh, while an empty or null one reverses all
 * three.
 */
package app.device

import android.view.View
import com.dalrevo.guard.bean.ChannelBean

class SelectionCountUpdater(
    private val fragment: DeviceListFragment
) : Function1<HashMap<String, ChannelBean>?, Unit> {

    override fun invoke(selectionSet: HashMap<String, ChannelBean>?) {
        // A null map counts as 0, so it takes the else branch and shows 已选:0.
        val count = selectionSet?.size ?: 0
        if (count > 0) {
            fragment.binding.title.text = "已选:${selectionSet?.size}"
            fragment.binding.panel.visibility = View.VISIBLE
            fragment.binding.refreshLayout.setEnableRefresh(false)
        } else {
            fragment.binding.title.text = "已选:0"
            fragment.binding.panel.visibility = View.GONE
            fragment.binding.refreshLayout.setEnableRefresh(true)
        }
    }
}
