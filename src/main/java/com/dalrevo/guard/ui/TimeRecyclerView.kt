/*
 * RecyclerView that draws a horizontal line across its vertical middle and falls back to a fixed
 * 300 by 500 px size when a measure spec is AT_MOST.
 */
package com.dalrevo.guard.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class TimeRecyclerView : RecyclerView {
    private var paint: Paint

    /**
     * This constructor leaves the paint at Paint defaults; only the attribute constructor makes it
     * green, anti-aliased and 2 px wide.
     */
    constructor(context: Context) : super(context) {
        paint = Paint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint = Paint()
        paint.color = Color.GREEN
        paint.isAntiAlias = true
        paint.strokeWidth = 2f
        paint.textSize = 12f
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // 在中间位置画一条横线
        val w = width.toFloat()
        // For a height of 500 the line runs at y = 250, from x = 0 to the full width.
        val h = height / 2f
        c.drawLine(0f, h, w, h, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Only AT_MOST is replaced; EXACTLY and UNSPECIFIED keep the spec's size.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = 300
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = 500
        }
        setMeasuredDimension(widthSize, heightSize)
    }
}
