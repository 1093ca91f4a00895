/*
 * Click handler that opens the multi-video screen for the channels selected in the device list
 * adapter. It opens the screen only when every selected entry has online equal to 1; otherwise it
 * shows a toast and returns.
 */
package app.device

import android.content.Intent
import android.view.View
import com.dalrevo.guard.activity.MultiVideoActivity

/**
 * 打开多视频页面
 */
class OpenMultiVideoClickListener(
    private val fragment: DeviceListFragment
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // Yields true as soon as one selected entry has online other than 1. An empty map skips
        // the loop and yields false, so an empty selection still reaches the intent below.
        if (fragment.adapter.selectionMap.run {
            if (size > 0) {
                for ((_, it) in this) {
                    if (it.online == 1) {
                        continue
                    } else {
                        return@run true
                    }
                }
            }

            return@run false
        }) {
            fragment.showToast("请勿选择离线相机")
            return
        }

        run {
            val context = fragment.context
            val selectionMap = fragment.adapter.selectionMap
            // With no context nothing is started.
            context?.let {
                val intent = Intent(it, MultiVideoActivity::class.java).apply {
                    putExtra("selectionMap", selectionMap)
                }
                it.startActivity(intent)
            }
        }
    }
}
