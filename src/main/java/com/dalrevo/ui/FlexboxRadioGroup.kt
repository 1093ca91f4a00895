/*
 * Makes the RadioButton children of a FlexboxLayout act as one radio group, which a plain
 * FlexboxLayout does not do. After each layout pass it collects the visible RadioButton children
 * and gives each a checked-change listener that unchecks the rest of that set. The selection is
 * read and written by scanning the children in index order, not by keeping a stored state. Other
 * child types are ignored throughout.
 */
package com.dalrevo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import com.google.android.flexbox.FlexboxLayout

class FlexboxRadioGroup : FlexboxLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


    interface ItemClickListener{
        fun onItemClick()
    }

    var itemClickListener: ItemClickListener?
        get() = null
        set(value) {}

    fun setOnItemClickListener(listener: ItemClickListener) {
    }


    /**
     * The listeners are rebuilt on every layout pass, replacing any checked-change listener set on
     * these buttons elsewhere. GONE buttons are left out of the set, so checking another button
     * does not uncheck them.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val radioButtons = arrayListOf<RadioButton>()
        for (index in 0 until childCount) {
            val childAt = getChildAt(index)
            if (childAt.visibility == View.GONE) continue
            (childAt as? RadioButton)?.let {
                radioButtons.add(it)
            }
        }


        // Each listener captures this pass's list, so buttons added later are only linked after
        // the next layout.
        for (radioButton in radioButtons) {
            radioButton.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    for (other in radioButtons) {
                        // Buttons are matched by identity, so buttons sharing an id (such as
                        // View.NO_ID) still uncheck each other.
                        if (other !== buttonView) {
                            other.isChecked = false
                        }
                    }
                }
            })
        }

    }

    /**
     * Returns the first checked RadioButton in child order, or null when none is checked.
     */
    fun getSelectView(): View? {
        for (index in 0 until childCount) {
            getChildAt(index).let {
                (it as? RadioButton)?.let {
                    if(it.isChecked){
                        return it
                    }
                }
            }
        }
        return null
    }

    companion object{
        const val DEFAULT_SELECT_ID =0
    }

    /**
     * Every button is unchecked first, then each button whose id matches is checked. If no id
     * matches, the group ends with nothing checked.
     */
    fun setSelectById(id:Int) {
        for (index in 0 until childCount) {
            getChildAt(index).let {
                (it as? RadioButton)?.let {
                    it.isChecked = false
                }
            }
        }
        for (index in 0 until childCount) {
            getChildAt(index).let {
                (it as? RadioButton)?.let {
                    if(it.id==id){
                        it.isChecked=true
                    }
                }
            }
        }

    }

    /**
     * Returns the id of the first checked button, or DEFAULT_SELECT_ID (0) when none is checked. A
     * button whose id is 0 therefore reads the same as having no selection.
     */
    fun getSelectId():Int{
        for (index in 0 until childCount) {
            getChildAt(index).let {
                (it as? RadioButton)?.let {
                    if(it.isChecked){
                        return it.id
                    }
                }
            }
        }
        return DEFAULT_SELECT_ID
    }
}
