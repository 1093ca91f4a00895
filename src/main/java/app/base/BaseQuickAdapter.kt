/*
 * RecyclerView adapter that inflates layoutId for every item and hands binding to convert. When
 * multiSelect and selectable are both true, a tap calls longClickListener; otherwise it calls
 * itemClickListener. A long-press listener is attached only when the adapter is selectable and not
 * in multi-select. selectItem moves the selection by notifying the old and new rows.
 */
package app.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import click.ViewClickUtils

abstract class BaseQuickAdapter<T>(
    var layoutId: Int
) : RecyclerView.Adapter<BaseViewHolder>() {

    @JvmField
    var data: List<T>? = null
    var itemClickListener: ((Int, T?, View) -> Unit)? = null
    var longClickListener: ((Int, T?, View) -> Unit)? = null

    var selectable = false
    var multiSelect = false
    var selectedItem: T? = null
    var selectedPosition = -1
    var itemsPerRow = 4

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Null when the position is past the end of data or data is null.
        val item = getData(position)
        convert(holder, item, position)

        // The listener captures the position and item at bind time, so it reports those values
        // until the row is bound again.
        ViewClickUtils.setOnClickAction(
            holder.rootView,
            object : (View) -> Unit {
                override fun invoke(view: View) {
                    if (multiSelect && selectable) {
                        longClickListener?.invoke(position, item, holder.rootView)
                    } else {
                        itemClickListener?.invoke(position, item, holder.rootView)
                    }
                }
            }
        )

        if (selectable) {
            val listener = longClickListener
            if (listener != null && !multiSelect) {
                holder.rootView.setOnLongClickListener(ItemLongClickListener(listener, position, item, holder))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return BaseViewHolder(view)
    }

    abstract fun convert(holder: BaseViewHolder, item: T?, position: Int)

    /**
     * For example, with item 1 selected, selectItem(3, x) notifies row 3 with isSelect true and
     * row 1 with false, then stores 3. Only the two-argument onBindViewHolder is overridden, so by
     * RecyclerView's default each payload leads to a full rebind.
     */
    fun selectItem(position: Int, item: T?) {
        selectedItem = item
        // 以 Bundle 作为 payload 通知新旧位置的选中状态
        notifyItemChanged(position, Bundle().apply { putBoolean("isSelect", true) })
        notifyItemChanged(selectedPosition, Bundle().apply { putBoolean("isSelect", false) })
        selectedPosition = position
    }

    fun getData(index: Int): T? {
        // A null list counts as size 0, so every index returns null.
        return if ((data?.size ?: 0) > index) data?.get(index) else null
    }

    override fun getItemCount(): Int = data?.size ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<T>?) {
        this.data = data
        // Rebinds every row. selectedPosition and selectedItem are left unchanged.
        notifyDataSetChanged()
    }
}
