/*
 * Shows either recording time ranges or availability bars, fixed by the constructor's viewType.
 * Type 0 writes a RecordBean's start and end times. Any other type colours each OnlineBean row by
 * its type and sets the row height from itemHeight.
 */
package app.adapter

import adapter.BaseViewHolder
import app.base.BaseQuickAdapter
import app.view.setBackgroundColorRes
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.playback.OnlineBean

class PlaybackListAdapter(private val viewType: Int) : BaseQuickAdapter<Any>(
    if (viewType != 1) R.layout.item_playback_list else R.layout.item_test_onoff
) {
    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        when (viewType) {
            0 -> {
                val bean = item as RecordBean?
                var startTime = ""
                if (bean?.startTime != null) {
                    startTime = bean.startTime ?: ""
                }
                holder.setText(R.id.tv_start_time, startTime)

                var endTime = ""
                if (bean?.endTime != null) {
                    endTime = bean.endTime ?: ""
                }
                holder.setText(R.id.tv_end_time, endTime)
            }
            else -> {
                val bean = item as OnlineBean?
                val type: Int? = bean?.type
                // Type 1 maps to the online colour, -1 to offline, and null or any other value to
                // empty.
                if (type != null && type == 1) {
                    holder.rootView.setBackgroundColorRes(R.color.time_scroll_view_online)
                } else if (type != null && type == -1) {
                    holder.rootView.setBackgroundColorRes(R.color.time_scroll_view_offline)
                } else {
                    holder.rootView.setBackgroundColorRes(R.color.time_scroll_view_empty)
                }
                // A null bean collapses the row to height 0.
                holder.rootView.layoutParams.height = bean?.itemHeight ?: 0
            }
        }
    }
}
