/*
 * Shows a list of arbitrary items in a NumberPicker by turning each item into a label with a
 * caller-supplied formatter. It keeps the list, so the picker's integer value, which is an index,
 * can be turned back into an item by getCurrentValue. The wheel does not wrap, and its inner text
 * field cannot take focus. When there is no data, it shows a single placeholder label.
 */
package com.dalrevo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker

class StringPickerWheel : NumberPicker {
    /**
     * This is the source list behind the labels; getCurrentValue indexes it with the picker's
     * value.
     */
    private var items: List<Any?>? = null


    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setOverScrollMode(View.OVER_SCROLL_NEVER)

        setWrapSelectorWheel(false)
        // Blocking descendant focus keeps NumberPicker's inner text field from taking focus, so
        // the wheel can be scrolled but not typed into.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * A null list shows the placeholder. With an empty list or a null formatter, only the list is
     * stored and the old range and labels stay, so the current value may no longer match the new
     * list.
     */
    fun <T> setData(l: List<T>?, mapF: ((T) -> String)?) {
        this.items = l
        if (l == null) {
            minValue = 0
            maxValue = 0
            value = 0
            displayedValues = arrayOf("暂无数据")
        } else {
            var n = l.size
            if (n > 0 && mapF != null) {
                val sn = arrayOfNulls<String>(n)
                for (i in 0 until n) {
                    if (i < l.size) {
                        sn[i] = mapF.invoke(l[i])
                    }
                }
                // drop the old values first so the range can shrink safely
                displayedValues = null
                minValue = 0
                // The pre-decrement makes maxValue equal size - 1, so 3 items give the range 0..2.
                maxValue = --n
                displayedValues = sn
            }
        }
    }

    fun setEmptyData(s: String?) {
        // A null or empty text falls back to the same placeholder label that setData uses.
        val sn = arrayOf(if (s.isNullOrEmpty()) "暂无数据" else s)
        minValue = 0
        maxValue = 0
        value = 0
        displayedValues = sn
    }


    /**
     * Returns the item at the current index cast to T. It returns null when there is no list, when
     * the index is out of range, or when the item is not a T; reified lets the as? check test the
     * real type.
     */
    inline fun <reified T> getCurrentValue(): T? {
        val list = getList()
        if (list != null) {
            val index = value
            if (index >= 0 && index < list.size) {
                return list[index] as? T
            }
        }
        return null
    }

    inline fun <reified T> setOnCenterClickListener(onCenterClickListener: OnCenterClickListener<T>?) {
        if (onCenterClickListener != null) {
            setOnClickListener { getCurrentValue<T>() }
        }
    }


    inline fun <reified T> setOnChangedListener(onChangedListener: OnChangedListener<T>?) {
        if (onChangedListener != null) {
            setOnValueChangedListener { _, _, _ -> getCurrentValue<T>() }
        }
    }

    fun getList(): List<Any?>? {
        return items
    }

    /**
     * Replaces the stored list without changing the shown labels or the range.
     */
    fun setList(l: List<Any?>?) {
        this.items = l
    }

    interface OnCenterClickListener<K>

    interface OnChangedListener<K>
}
