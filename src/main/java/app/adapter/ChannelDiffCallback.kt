/*
 * Lets DiffUtil match rows across two snapshots; a null list counts as empty, so diffing from null
 * yields only inserts.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dalrevo.guard.bean.ChannelBean

/**
 * Compares two channel lists: the same device and channel id is the same row, and its content is
 * unchanged while the bean is equal (name, nickname, image, online, selection).
 */
class ChannelDiffCallback(
    private val oldList: List<Any?>?,
    private val newList: List<Any?>?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList?.get(oldItemPosition) as? ChannelBean
        val new = newList?.get(newItemPosition) as? ChannelBean
        // A non-ChannelBean item casts to null, so two such items, or two beans whose ids are both
        // null, count as the same row.
        return old?.deviceId == new?.deviceId && old?.channelId == new?.channelId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
}
