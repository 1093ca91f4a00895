/*
 * Binds one alarm per row: each item is cast to AlarmBean, and title, priority and creation time
 * are written as text, with a null item or null field shown as an empty string. The snapshot URL
 * is then handed to the holder's image loader.
 */
package app.adapter

import adapter.BaseViewHolder
import adapter.LoadMoreAdapter
import android.widget.TextView
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.AlarmBean

class AlarmListAdapter : LoadMoreAdapter<Any>(R.layout.item_alarm_list) {

    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as AlarmBean?
        var title = ""
        if (bean?.showTitle != null) {
            title = bean.showTitle ?: ""
        }
        holder.setText(R.id.tv_title, title)

        var levelName = ""
        if (bean?.alarmPriority != null) {
            levelName = bean.alarmPriority ?: ""
        }
        // The level label always keeps its prefix, so a missing priority shows the prefix alone.
        holder.findView<TextView>(R.id.tv_level)?.text = "告警等级：$levelName"


        var time = ""
        if (bean?.createTime != null) {
            time = bean.createTime ?: ""
        }
        holder.setText(R.id.tv_time, time)
        holder.loadImage(R.id.iv_snapshot, bean?.snapUrl, 5, 0)
    }
}
