/*
 * Binds time-axis rows. A row flagged isShow shows its hour and minute, and any other row's text
 * is blanked. Every holder gets itemHeight when it is created. The view type comes from the bean's
 * type, or 0 for a null bean, and type -2 rows instead take their height from the bean in convert.
 */
package app.playback.ui

import android.view.ViewGroup
import android.widget.TextView
import adapter.BaseViewHolder
import app.base.BaseQuickAdapter
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.playback.TimeLineBean

/**
 * 时间轴
 */
class TimeLineAdapter(private var itemHeight: Int) :
    BaseQuickAdapter<TimeLineBean?>(R.layout.item_time_line) {
    override fun convert(holder: BaseViewHolder, item: TimeLineBean?, position: Int) {
        item?.run {
            if (isShow) {
                holder.findView<TextView>(R.id.tv)?.run {
                    // Both fields are zero-padded to two digits, so hour 9 and minute 5 give
                    // "09:05".
                    val timeStr = String.format("%02d:%02d", hour, minute)
                    text = timeStr
                }
            } else {
                holder.findView<TextView>(R.id.tv)?.text = ""
            }
        }
        when(getItemViewType(position)){
            //该类型的高度取自数据
            -2->{
                val params: ViewGroup.LayoutParams = holder.rootView.layoutParams
                // A null item gives this row a height of zero.
                params.height = item?.height ?: 0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        val layoutParams: ViewGroup.LayoutParams = holder.rootView.layoutParams
        layoutParams.height = itemHeight
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return getData(position)?.type ?: 0
    }
}
