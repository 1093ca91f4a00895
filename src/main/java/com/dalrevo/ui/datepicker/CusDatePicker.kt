/*
 * A compound date and time picker that inflates six titled number pickers (year, quarter, month,
 * day and hour, minute) and shows the subset chosen by a mode constant. Construction reads the
 * mode attribute, builds the binding by hand and seeds year, quarter, month and day from the
 * current date. It then applies the mode and attaches value-change listeners from app.datepicker.
 * Setters check ranges and log instead of throwing, and the day picker's bounds are recomputed
 * from the selected year and month. A single DatePickerListener is told of changes through
 * notifyDateChanged.
 */
package com.dalrevo.ui.datepicker

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import databinding.CusDatePickerBinding
import app.datepicker.DatePickerChangeListener
import app.datepicker.DatePickerCommitListener
import app.datepicker.DatePickerModeListener
import app.datepicker.DatePickerRefreshListener
import com.dalrevo.guard.R

import java.util.Calendar

private const val TYPE_Y = 1
private const val TYPE_Y_M = 2
private const val TYPE_Y_M_D = 3
private const val TYPE_Y_Q = 4
private const val TYPE_Y_M_D_H = 5
private const val TYPE_Y_M_D_H_I = 6
private const val TYPE_H = 7
private const val TYPE_I = 8
private const val TYPE_H_I = 9
private const val TYPE_Q = 10
private const val TYPE_M = 11
private const val TYPE_M_D = 12
private const val TYPE_M_D_H = 13

class CusDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {
    private lateinit var binding: CusDatePickerBinding
    /**
     * All six pickers, so setMode can hide every one before showing those its mode needs.
     */
    private lateinit var viewList: List<View>

    /**
     * Taken from the pickerMode attribute or defaults to TYPE_Y_M_D, and read once in init;
     * setMode does not write it back.
     */
    private var mMode = TYPE_Y_M_D

    /**
     * The one callback fired by notifyDateChanged.
     */
    interface DatePickerListener {
        fun onChanged()
    }

    init {
        attrs?.let {
            val typedArray = this.context.obtainStyledAttributes(it, R.styleable.CusDatePicker)
            mMode = typedArray.getInt(R.styleable.CusDatePicker_pickerMode, TYPE_Y_M_D)
            typedArray.recycle()
        }
        // Inflated without a parent, then added as the only child after removeAllViews clears
        // anything this layout already held.
        val view = LayoutInflater.from(context).inflate(R.layout.ui_datepicker_layout, null, false)
        val root = view as LinearLayout
        // a missing child view is reported by its resource name
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Each picker is looked up by id and the binding is built from the results, so a layout
        // lacking any of the six ids fails here with that id's resource name.
        val pickerDay = ViewBindings.findChildViewById<NumberPickerWithTitle>(view, R.id.picker_day)
                ?: throw missingView(R.id.picker_day)
        val pickerHour = ViewBindings.findChildViewById<NumberPickerWithTitle>(view, R.id.picker_hour)
                ?: throw missingView(R.id.picker_hour)
        val pickerMinute = ViewBindings.findChildViewById<NumberPickerWithTitle>(view, R.id.picker_minute)
                ?: throw missingView(R.id.picker_minute)
        val pickerMonth = ViewBindings.findChildViewById<NumberPickerWithTitle>(view, R.id.picker_month)
                ?: throw missingView(R.id.picker_month)
        val pickerQuarter = ViewBindings.findChildViewById<NumberPickerWithTitle>(view, R.id.picker_quarter)
                ?: throw missingView(R.id.picker_quarter)
        val pickerYear = ViewBindings.findChildViewById<NumberPickerWithTitle>(view, R.id.picker_year)
                ?: throw missingView(R.id.picker_year)
        binding = CusDatePickerBinding(root, pickerDay, pickerHour, pickerMinute, pickerMonth, pickerQuarter, pickerYear)
        removeAllViews()
        addView(binding.root)

        viewList = listOf(
                binding.year, binding.quarter, binding.month,
                binding.day, binding.hour, binding.minute
        )

        // Seeds from the current date; Calendar.MONTH is 0-based, so a month index of 7 (August)
        // gives month 8 and quarter 7 / 3 + 1 = 3. Hour and minute keep their pickers' own values.
        val nowTime = Calendar.getInstance()
        val nowY = nowTime.get(Calendar.YEAR)
        val nowM = nowTime.get(Calendar.MONTH) //0 based
        val nowD = nowTime.get(Calendar.DAY_OF_MONTH)
        binding.year.value = nowY
        binding.quarter.value = (nowM / 3) + 1
        binding.month.value = nowM + 1
        binding.day.value = nowD

        // Must follow the viewList assignment, since setMode walks that list.
        setMode(mMode)

        // Each picker gets a listener from app.datepicker built with this view; the second
        // argument separates the pickers that share a listener class, 0 for year and month, 1 for
        // hour and minute.
        binding.year.setOnValueChangedListener(DatePickerModeListener(this, 0))
        binding.month.setOnValueChangedListener(DatePickerCommitListener(this, 0))
        binding.quarter.setOnValueChangedListener(DatePickerChangeListener(this))
        binding.day.setOnValueChangedListener(DatePickerRefreshListener(this))
        binding.hour.setOnValueChangedListener(DatePickerModeListener(this, 1))
        binding.minute.setOnValueChangedListener(DatePickerCommitListener(this, 1))
    }

    /**
     * Accepts only values inside the year picker's current bounds; anything else is logged and the
     * picker keeps its value.
     */
    var year: Int
        get() = binding.year.value
        set(value) {
            if(value in binding.year.minValue..binding.year.maxValue) {
                binding.year.value = value
            } else {
                Log.e("CusDatePicker", "setYear Illegal parameter")
            }
        }

    /**
     * Resets the bounds to 1..4; setQuarter logs and ignores an out-of-range value.
     */
    var quarter: Int
        get() = binding.quarter.value
        set(value) = setQuarter(1,4, value)

    /**
     * Resets the bounds to 1..12; setMonth logs and ignores an out-of-range value.
     */
    var month: Int
        get() = binding.month.value
        set(value) = setMonth(1,12, value)

    var day: Int
        get() = binding.day.value
        set(value) {
            //刷新天数的上限
            val year = binding.year.value
            val month = binding.month.value
            //处理2月的合法天数
            val cal = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month - 1)
                // Day 1, so today's 29th-31st cannot roll a shorter month into the next one.
                set(Calendar.DAY_OF_MONTH, 1)
            }
            val lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            // Clamped into 1..lastDay rather than rejected, e.g. 31 with February 2024 selected
            // (lastDay 29) becomes 29; setDay then also resets the bounds to 1..lastDay.
            var day = value
            //修复范围为1~lastDay，若日期超出了日范围，则取最大日（这里取得是lastDay）
            if (day < 1) {
                day = 1
            } else if (day > lastDay) {
                day = lastDay
            }
            setDay(1, lastDay, day)
        }

    /**
     * Read-only here, with no setter or bounds method for hour or minute.
     */
    val hour: Int
        get() = binding.hour.value

    val minute: Int
        get() = binding.minute.value

    /**
     * Rejects the call unless 1900 <= min <= now <= max <= 2100, logging instead of throwing; e.g.
     * (2000, 2030, 2024) is applied, while (1890, 2030, 2024) only logs. Bounds are set before the
     * value so the value lands inside them.
     */
    fun setYear(min: Int, max: Int, now: Int) {
        if (min !in 1900..max || max !in min..2100 || min > now || now > max) {
            Log.e("CusDatePicker", "Illegal parameter")
        } else {
            binding.year.minValue = min
            binding.year.maxValue = max
            binding.year.value = now
        }
    }

    /**
     * Same rule as setYear, with the range limited to 1..4.
     */
    fun setQuarter(min: Int, max: Int, now: Int) {
        if (min !in 1..max || max !in min..4 || min > now || now > max) {
            Log.e("CusDatePicker", "Illegal parameter")
        } else {
            binding.quarter.minValue = min
            binding.quarter.maxValue = max
            binding.quarter.value = now
        }
    }

    /**
     * Same rule as setYear, with the range limited to 1..12.
     */
    fun setMonth(min: Int, max: Int, now: Int) {
        if (min !in 1..max || max !in min..12 || min > now || now > max) {
            Log.e("CusDatePicker", "setMonth Illegal parameter")
        } else {
            binding.month.minValue = min
            binding.month.maxValue = max
            binding.month.value = now
        }
    }

    /**
     * Recomputes the last day of the selected year and month and requires 1 <= min <= now <= max
     * <= lastDay; e.g. with April selected, max 31 is rejected and only logged.
     */
    fun setDay(min: Int, max: Int, now: Int) {
        val year = binding.year.value
        val month = binding.month.value
        //处理2月和小月的合法天数
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month - 1)
        // Day 1, so today's 29th-31st cannot roll a shorter month into the next one.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (min !in 1..max || max !in min..lastDay || min > now || now > max) {
            Log.e("CusDatePicker", "Illegal parameter")
        } else {
            binding.day.minValue = min
            binding.day.maxValue = max
            binding.day.value = now
        }
    }

    /**
     * Hides every picker, then shows the ones named by the mode constant; an unknown mode leaves
     * all of them hidden.
     */
    fun setMode(mode: Int) {
        //隐藏所有成员
        viewList.forEach {
            it.visibility = View.GONE
        }

        when (mode) {
            TYPE_Y -> {
                binding.year.visibility = View.VISIBLE
            }
            TYPE_M -> {
                binding.month.visibility = View.VISIBLE
            }
            TYPE_H -> {
                binding.hour.visibility = View.VISIBLE
            }
            TYPE_I -> {
                binding.minute.visibility = View.VISIBLE
            }

            TYPE_Y_M -> {
                binding.year.visibility = View.VISIBLE
                binding.month.visibility = View.VISIBLE
            }
            TYPE_Y_M_D -> {
                binding.year.visibility = View.VISIBLE
                binding.month.visibility = View.VISIBLE
                binding.day.visibility = View.VISIBLE
            }
            TYPE_Y_M_D_H -> {
                binding.year.visibility = View.VISIBLE
                binding.month.visibility = View.VISIBLE
                binding.day.visibility = View.VISIBLE
                binding.hour.visibility = View.VISIBLE
            }
            TYPE_Y_M_D_H_I -> {
                binding.year.visibility = View.VISIBLE
                binding.month.visibility = View.VISIBLE
                binding.day.visibility = View.VISIBLE
                binding.hour.visibility = View.VISIBLE
                binding.minute.visibility = View.VISIBLE
            }

            TYPE_M_D -> {
                binding.month.visibility = View.VISIBLE
                binding.day.visibility = View.VISIBLE
            }
            TYPE_M_D_H -> {
                binding.month.visibility = View.VISIBLE
                binding.day.visibility = View.VISIBLE
                binding.hour.visibility = View.VISIBLE
            }
            TYPE_H_I -> {
                binding.hour.visibility = View.VISIBLE
                binding.minute.visibility = View.VISIBLE
            }

            TYPE_Y_Q -> {
                binding.year.visibility = View.VISIBLE
                binding.quarter.visibility = View.VISIBLE
            }
            TYPE_Q -> {
                binding.quarter.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Re-derives the day picker's maximum from the current year and month and pulls the day down
     * if it now exceeds it, e.g. day 31 becomes 30 after June is selected. Unlike setDay, it
     * leaves the minimum untouched.
     */
    public fun updateDays() {
        //刷新天数的上限
        val year = binding.year.value
        val month = binding.month.value
        //处理2月的合法天数
        val cal = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            // Day 1, so today's 29th-31st cannot roll a shorter month into the next one.
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        val day = binding.day.value
        binding.day.maxValue = lastDay
        //若日期超出了日范围，则取最大日（这里取得是lastDay）
        if(day > lastDay) {
            binding.day.value = lastDay
        }
    }

    /**
     * Only one listener is held: setListener replaces any earlier one, and notifyDateChanged does
     * nothing until one is set.
     */
    private var listener: DatePickerListener? = null

    fun setListener(listener: DatePickerListener) {
        this.listener = listener
    }

    /**
     * Called by the pickers' value listeners: tells the listener that the date changed.
     */
    fun notifyDateChanged() {
        listener?.onChanged()
    }
}
