/*
 * A titled number picker: a LinearLayout that inflates a NumberPicker and a title TextView and
 * forwards min, max, value and the change listener to that picker. Styled attributes fill the
 * cached bounds, value and title before the first inflation. inflateLayout runs again whenever
 * textHorizontal is set, rebuilds the children and reapplies the cache. Until a picker exists, the
 * getters return 0.
 */
package com.dalrevo.ui.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import com.dalrevo.guard.R

class NumberPickerWithTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {

    /**
     * Null until inflateLayout runs, and replaced on each re-inflation.
     */
    private var mPicker: NumberPicker? = null
    private var mTitleView: TextView? = null

    // values applied to the picker each time the layout is inflated
    private var mMinValue: Int = 1
    private var mMaxValue: Int = 10
    private var mValue: Int = 1

    var minValue: Int
        get() = mPicker?.minValue ?: 0
        set(value) {
            mMinValue = value
            mPicker?.minValue = value
        }

    var maxValue: Int
        get() = mPicker?.maxValue ?: 0
        set(value) {
            mMaxValue = value
            mPicker?.maxValue = value
        }

    /**
     * Not cached, unlike minValue and maxValue, so a re-inflation puts the picker back to mValue
     * rather than the last value set here.
     */
    var value: Int
        get() = mPicker?.value ?: 0
        set(value) {
            mPicker?.value = value
        }

    /**
     * Setting this re-inflates the whole layout, so a listener passed earlier to
     * setOnValueChangedListener stays on the discarded picker.
     */
    var textHorizontal: Int = 1
        set(value) {
            field = value
            inflateLayout(context)
        }

    var title: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                mTitleView?.text = value
            } else {
                mTitleView?.text = ""
            }
        }

    init {
        attrs?.let {
            val typedArray = this.context.obtainStyledAttributes(it, R.styleable.NumberPickerWithTitle)
            // mTitleView is still null here, so this only stores the title; inflateLayout below
            // puts it on screen.
            title = typedArray.getString(R.styleable.NumberPickerWithTitle_pickerTitle)
            mMinValue = typedArray.getInt(R.styleable.NumberPickerWithTitle_pickerMin, 1)
            mMaxValue = typedArray.getInt(R.styleable.NumberPickerWithTitle_pickerMax, 10)
            mValue = typedArray.getInt(R.styleable.NumberPickerWithTitle_pickerValue, 1)
            typedArray.recycle()
        }

        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        val v = if (textHorizontal == 2) {
            LayoutInflater.from(context).inflate(R.layout.ui_datepicker_layout_num_horizontal, null)//这里有bug,方向不好划分
        } else {
            LayoutInflater.from(context).inflate(R.layout.ui_datepicker_layout_num_horizontal, null)
        }
        removeAllViews()
        addView(v)

        mPicker = v.findViewById(R.id.picker)
        mTitleView = v.findViewById(R.id.tv_title)

        // The wheel stops at min and max instead of wrapping around.
        mPicker?.setWrapSelectorWheel(false)

        mPicker?.minValue = mMinValue
        mPicker?.maxValue = mMaxValue
        mPicker?.value = mValue

        if (!title.isNullOrEmpty()) {
            mTitleView?.text = title
        } else {
            mTitleView?.text = ""
        }
    }

    /**
     * Attaches only to the current picker, so it must be called again after any re-inflation.
     */
    fun setOnValueChangedListener(onValueChangedListener: NumberPicker.OnValueChangeListener) {
        mPicker?.setOnValueChangedListener(onValueChangedListener)
    }
}
