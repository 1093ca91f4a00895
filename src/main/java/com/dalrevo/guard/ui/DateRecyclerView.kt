/*
 * Vertical RecyclerView for a list of dates that holds year and month bounds, a selection
 * callback, a month-change callback and a row height, with a layout listener attached at
 * construction.
 */
package com.dalrevo.guard.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.function.FourArgFunction
import app.function.OneArgFunction
import app.playback.ui.DateAdapter
import app.playback.ui.DateLayoutListener
import com.dalrevo.ui.calendar.util.DateBean

class DateRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    companion object {
        private const val defaultValue = 0
    }

    /**
     * All four bounds start at 0 and stay so until a caller assigns them.
     */
    var firstYear = defaultValue
    var firstMonth = defaultValue
    var lastYear = defaultValue
    var lastMonth = defaultValue

    var dateSelectListener: OneArgFunction<DateBean, Unit>? = null
    /**
     * Set directly or through setOnMonthChangeListener; both write this same field.
     */
    var changeListener: FourArgFunction<Int, Int, Int, Int, Unit>? = null

    var mAdapter: DateAdapter? = null
    private var baseHeight = defaultValue
    var itemHeight = defaultValue

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)


        viewTreeObserver.addOnGlobalLayoutListener(DateLayoutListener(this))

        baseHeight = 500
        // Integer division: 500 / 7 gives 71, dropping the remainder.
        itemHeight = baseHeight / 7
    }

    fun setOnMonthChangeListener(l: FourArgFunction<Int, Int, Int, Int, Unit>) {
        changeListener = l
    }
}
