/*
 * Renders calendar day cells and animates selection changes. convert styles each DateBean whose
 * day is above zero in priority order: selected first, then today shown as "今", then plain. It
 * also shows a dot for dates whose hyphen-joined key is in markedDates. onCreateViewHolder fixes
 * every cell to itemHeight. The payload overload of onBindViewHolder restyles only the text view
 * when selection changes, and goes back through convert only on deselect. All colors are shared
 * companion values.
 */
package app.playback.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import adapter.BaseViewHolder
import app.base.BaseQuickAdapter
import com.dalrevo.guard.R
import com.dalrevo.ui.calendar.util.DateBean

/**
 * todayYear, todayMonth and todayDay are compared one by one with getYear(), getMonth() and
 * getDay(), so they must use the same numbering as DateBean.
 */
class DateAdapter(
    private var itemHeight: Int,
    private var todayYear: Int,
    private var todayMonth: Int,
    private var todayDay: Int
) :
    BaseQuickAdapter<DateBean?>(R.layout.item_date_list) {
    /**
     * 需要标示的日期
     */
    var markedDates: HashSet<String>? = null

    override fun convert(holder: BaseViewHolder, dateBean: DateBean?, position: Int) {
        dateBean?.run {
            // Cells with a day of zero or below are skipped entirely and get no styling.
            if (getDay() > 0) {
                val tv: TextView? = holder.findView(R.id.tv)
                val timeString = "${getYear()}-${getMonth()}-${getDay()}"
                if (markedDates != null) {
                    // The dot is updated only while markedDates is set; when it is null, the dot's
                    // visibility is left as it was.
                    holder.findView<View>(R.id.view_dot)?.visibility = if (markedDates?.contains(timeString) == true) View.VISIBLE else View.INVISIBLE
                }
                // Selection is checked before today, so a selected today shows its number instead
                // of "今".
                if (selectedItem != null && selectedItem == this) {
                    tv?.text = getDay().toString()
                    tv?.setTextColor(white)
                    tv?.setBackgroundResource(R.drawable.shape_round)
                    tv?.backgroundTintList = ColorStateList.valueOf(selectedColor)
                } else if (todayYear == getYear() && todayMonth == getMonth() && todayDay == getDay()) {
                    tv?.text = "今"
                    tv?.setTextColor(white)
                    tv?.setBackgroundResource(R.drawable.shape_round)
                    tv?.backgroundTintList = ColorStateList.valueOf(todayColor)
                } else {
                    tv?.text = getDay().toString()
                    tv?.setTextColor(textColor)
                    // A plain cell replaces the round background with a transparent color, which
                    // clears a leftover selected or today shape.
                    tv?.setBackgroundColor(transparent)
                }
            }
        }
    }

    /**
     * The height is set once per holder here rather than in convert, so every date cell has the
     * same itemHeight.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        val layoutParams: ViewGroup.LayoutParams = holder.rootView.layoutParams
        layoutParams.height = itemHeight
        return holder
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // An empty payload list means a full rebind through the two-argument overload. A Bundle
        // payload restyles only the text view, and other payload types do nothing beyond super.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads[0] is Bundle) {
            // Only the first payload is read. A missing "isSelect" key reads false and deselects;
            // a deselected today gets its "今" marker back from convert.
            val b: Bundle = payloads[0] as Bundle
            val isSelect: Boolean = b.getBoolean("isSelect")
            val tv: TextView? = holder.findView(R.id.tv)
            if (isSelect) {
                tv?.setTextColor(white)
                tv?.setBackgroundResource(R.drawable.shape_round)
                tv?.backgroundTintList = ColorStateList.valueOf(selectedColor)
                // Grows the cell from 40% to full size around its own centre over 250 ms;
                // fillAfter keeps the final scale once the animation ends.
                val scaleAnimation = ScaleAnimation(
                    0.4f,
                    1.0f,
                    0.4f,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )

                scaleAnimation.duration = 250
                scaleAnimation.fillAfter = true

                tv?.startAnimation(scaleAnimation)
            } else {
                tv?.setTextColor(textColor)
                tv?.setBackgroundColor(transparent)
                // Calling convert after resetting the colors restores the today marker, the dot
                // and the day text from the current data.
                convert(holder, getData(position), position)
            }
        }
    }

    companion object {
        //透明色
        val transparent = Color.parseColor("#00FFFFFF")

        //白色
        val white = Color.parseColor("#FFFFFF")

        init {
            //结果未使用
            Color.parseColor("#FCFCFC")
        }

        //今天日期背景颜色
        val todayColor = Color.parseColor("#4403A9F4")

        //选中日期背景颜色
        val selectedColor = Color.parseColor("#9903A9F4")

        //日历普通颜色
        val textColor = Color.parseColor("#99000000")
    }

}
