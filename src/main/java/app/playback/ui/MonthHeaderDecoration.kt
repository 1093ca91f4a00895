/*
 * Draws sticky month headers over a calendar list. getItemOffsets leaves HEADER_HEIGHT of space
 * above each item whose day is 1. onDrawOver paints a background bar and a "N月" label for each
 * visible child whose month differs from the previous child's. The top bar stays at the top edge
 * until the next month pushes it up. Both methods look up beans in dates by position, so the list
 * must follow the adapter's order.
 */
package app.playback.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalrevo.ui.calendar.util.DateBean

class MonthHeaderDecoration(
    context: Context,
    private val dates: ArrayList<DateBean>
) :
    RecyclerView.ItemDecoration() {
    //标题部分高度
    private val HEADER_HEIGHT =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics)
            .toInt()

    //文字左边距
    private val textPadding =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
            .toInt()

    private val backgroundPaint: Paint
    private val textPaint: Paint
    private val textRect = Rect()


    /**
     * monthTextSize lives in the companion, so all instances share it, and each new decoration
     * overwrites it from its own context.
     */
    companion object {
        //背景颜色
        private val headerColor = Color.parseColor("#FCFCFC")

        //text颜色
        private val textColor = Color.parseColor("#4D000000")

        //text大小
        var monthTextSize = 0
    }

    init {
        monthTextSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
                .toInt()

        backgroundPaint = Paint()
        backgroundPaint.color = headerColor

        textPaint = Paint()
        textPaint.color = textColor
        textPaint.textSize = monthTextSize.toFloat()
        textPaint.isAntiAlias = true
        textPaint.getFontMetrics(null)

        // The bounds of "12月" are measured once, and that height is used to center every label
        // vertically, whatever the month number is.
        textPaint.getTextBounds("12月", 0, "12月".length, textRect)

    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val params: RecyclerView.LayoutParams =
            view.layoutParams as RecyclerView.LayoutParams

        val position: Int = params.viewLayoutPosition
        // viewLayoutPosition is -1 when the position is unknown; outRect is then left as super set
        // it.
        if (position > -1) {
            //每月第一天
            if (1 == dates.getOrNull( position)?.getDay() ?: 0) {
                outRect.top = HEADER_HEIGHT
            } else {
                outRect.top = 0
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount: Int = state.getItemCount()
        val childCount: Int = parent.childCount
        val left: Int = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight
        // Holds the previous child's month so that only one header is drawn per run of same-month
        // children; starting at -1 means the first child draws one.
        var lastStartCalendar = -1

        for (index in 0..<childCount) {
            val view: View? = parent.getChildAt(index)

            if (view != null) {
                var position: Int = parent.getChildAdapterPosition(view)
                val calendarBean = dates.getOrNull(position)
                val startCalendar = calendarBean?.getMonth() ?: 0
                // A negative month draws nothing, but it is still recorded as the previous month.
                if (startCalendar < 0) {
                    lastStartCalendar = startCalendar
                    continue
                }
                if (startCalendar != lastStartCalendar) {
                    val month = "$startCalendar" + "月" //date string
                    val viewBottom: Float = view.bottom.toFloat()
                    // textY is the bar's bottom edge. It is never less than HEADER_HEIGHT, so the
                    // bar is not cut off at the top; otherwise it follows the child's top, placing
                    // the bar in the gap reserved by getItemOffsets. Example: HEADER_HEIGHT 60 and
                    // view.top 10 give a bar from 0 to 60.
                    var textY = Math.max(HEADER_HEIGHT, view.top)
                        .toFloat()

                    //header bar was move by next header
                    if (index == 0 && ++position < itemCount) {
                        val calendar =
                            dates.getOrNull(position)?.getMonth() ?: 0
                        if (calendar != startCalendar) {
                            if (viewBottom < textY) {
                                textY = viewBottom
                            }
                        }
                    }

                    c.drawRect(
                        left.toFloat(),
                        textY - HEADER_HEIGHT,
                        right.toFloat(),
                        textY,
                        backgroundPaint
                    )
                    // The baseline sits at textY - (HEADER_HEIGHT / 2 - textRect.height() / 2)
                    // using integer halves; HEADER_HEIGHT 60 and a text height of 20 put it 20 px
                    // above the bar's bottom.
                    c.drawText(
                        month, left + textPadding.toFloat(),
                        (textY - (HEADER_HEIGHT / 2 - textRect.height() / 2)),
                        textPaint
                    )
                }
                // This is updated for every child, whether or not a header was drawn for it.
                lastStartCalendar = startCalendar
            }
        }
    }
}
