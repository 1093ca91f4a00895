/*
 * Position and item are captured when the listener is built, so the callback receives those
 * bind-time values.
 */
package app.base

import android.view.View
import adapter.BaseViewHolder

/**
 * Long press on an adapter row: hands position, item and row view to the adapter's listener.
 */
internal class ItemLongClickListener<T>(
    private val listener: (Int, T?, View) -> Unit,
    private val position: Int,
    private val item: T?,
    private val holder: BaseViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        listener.invoke(position, item, holder.rootView)
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
