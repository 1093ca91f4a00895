/*
 * Binds channel rows and keeps a multi-selection of channels keyed by channelId. A long click
 * toggles a channel's isMultiSelect flag, updates selectionMap and multiSelect, and then requests
 * a partial refresh with a Bundle payload. The payload overload of onBindViewHolder turns that
 * payload into a background colour change without a full rebind. A tap on the name forwards
 * position and channel to onItemClick, which takes effect only for rows bound after it is set.
 */
package app.adapter

import adapter.BaseViewHolder
import adapter.LoadMoreAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.function.OneArgFunction
import app.function.TwoArgFunction
import app.util.Logger
import app.view.setClickListener
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.ui.CustomLinearLayout

class ChannelListAdapter : LoadMoreAdapter<Any>(R.layout.item_channel_list) {

    companion object {
        /**
         * Selected-row background, used both in the full bind and in the payload refresh.
         */
        val highlightColor = Color.parseColor("#3498DB")
    }

    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as ChannelBean?
        if (bean != null && !bean.nickname.isNullOrEmpty()) {
            holder.setText(R.id.tv_name, bean.nickname)
        } else {
            holder.setText(R.id.tv_name, bean?.name)
        }

        if (bean != null && !bean.imgUrl.isNullOrEmpty()) {
            holder.loadImage(R.id.imageView, bean.imgUrl, 0, 5)
        } else {
            val imageView = holder.findView<ImageView>(R.id.imageView)
            imageView?.setImageResource(R.drawable.img_camera3)
        }

        /**=====================================  通道列表 条目的点击事件  ================================================*/
        onItemClick?.let { listener ->
            holder.findView<View>(R.id.tv_name)?.setClickListener(ChannelClickListener(listener, position, bean))
        }

        // The status dot is grey only when online is exactly 0; a null bean or any other value
        // gives green.
        if (bean != null && bean.online == 0) {
            holder.findView<ImageView>(R.id.iv_status)
                ?.setColorFilter(Color.parseColor("#999999"))
        } else {
            holder.findView<ImageView>(R.id.iv_status)
                ?.setColorFilter(Color.parseColor("#4CAF50"))
        }

        if (bean != null && bean.isMultiSelect) {
            holder.findView<CustomLinearLayout>(R.id.layout_item)?.setBgColor(highlightColor)
        } else {
            holder.findView<CustomLinearLayout>(R.id.layout_item)?.setBgColor(Color.WHITE)
        }
    }

    var onItemClick: TwoArgFunction<Int, ChannelBean?, Unit>? = null

    init {

        selectable = true

        /**=====================================  通道列表 条目的长按事件  ================================================*/
        longClickListener = operate@{ position: Int, item: Any?, _: View ->
            val channelBean = item as ChannelBean?
            Logger.log(" setMultiSelectListener change : $channelBean ")
            if (channelBean != null) {
                channelBean.isMultiSelect = !channelBean.isMultiSelect
                if (channelBean.isMultiSelect) {
                    // Selection is capped at itemsPerRow: at the limit the toggle is undone and
                    // nothing is refreshed or reported. Example: with itemsPerRow 4 and four
                    // channels selected, a fifth long click leaves that channel unselected.
                    if (selectionMap.size >= itemsPerRow) {
                        channelBean.isMultiSelect = false
                        return@operate
                    }
                    selectionMap[channelBean.channelId ?: ""] = channelBean
                } else {
                    selectionMap.remove(channelBean.channelId ?: "")
                }
                // multiSelect stays true while at least one channel is selected.
                multiSelect = selectionMap.size > 0
                val bundle = Bundle()
                bundle.putBoolean("isSelect", channelBean.isMultiSelect)
                notifyItemChanged(position, bundle)
            }

            // Reached on every long click except a refused selection, including one on a null
            // item; the live map is passed.
            onSelectionChanged?.invoke(selectionMap)
            Logger.log(" --------------------------- >>>>>>>>>>>>  ")
            Logger.log(" ---- selectionMap: $selectionMap ")
            Logger.log(" --------------------------- >>>>>>>>>>>>  ")
        }
    }

    val selectionMap = HashMap<String, ChannelBean>()
    var onSelectionChanged: OneArgFunction<HashMap<String, ChannelBean>, Unit>? = null

    /**
     * 通过 payloads 局部刷新选中状态
     * */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Only the first payload is read; if it is not a Bundle, the refresh stops there.
        if (payloads.isNotEmpty()) {
            val bundle = payloads[0] as? Bundle ?: return
            val isSelect = bundle.getBoolean("isSelect")
            if (isSelect) {
                holder.findView<CustomLinearLayout>(R.id.layout_item)?.setBgColor(highlightColor)
            } else {
                holder.findView<CustomLinearLayout>(R.id.layout_item)?.setBgColor(Color.WHITE)
            }
        } else {
            // With no payloads, the two-argument onBindViewHolder performs the full bind.
            onBindViewHolder(holder, position)
        }
    }
}
