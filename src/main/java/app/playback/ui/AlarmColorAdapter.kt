/*
 * Binds each AlarmColorBean to a list row. The block view is shown only for an alarm item;
 * otherwise it is made invisible, so it still takes up its space. The row height comes from the
 * item, and because useDefaultGravity is false, a LinearLayout root is also bottom-aligned.
 */
package app.playback.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import adapter.BaseViewHolder
import app.base.BaseQuickAdapter
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.playback.AlarmColorBean

/**
 * 事件颜色adapter
 */
class AlarmColorAdapter : BaseQuickAdapter<AlarmColorBean?>(R.layout.item_alarm_color_list) {
    override fun convert(holder: BaseViewHolder, item: AlarmColorBean?, position: Int) {
        if (item != null && item.isAlarm) {
            holder.findView<View>(R.id.view_block)?.visibility = View.VISIBLE
        } else {
            holder.findView<View>(R.id.view_block)?.visibility = View.INVISIBLE
        }
        if (!useDefaultGravity) {
            val root: LinearLayout? = holder.rootView as? LinearLayout
            root?.gravity = Gravity.BOTTOM
        }
        val layoutParams: ViewGroup.LayoutParams = holder.rootView.layoutParams
        // A null item gives the row a height of zero.
        layoutParams.height = item?.itemHeight ?: 0
    }

    //true:保持布局默认位置，false:向下显示
    val useDefaultGravity: Boolean = false
}
