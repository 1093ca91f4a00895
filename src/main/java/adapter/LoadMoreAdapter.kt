/*
 * Adds an optional footer row to a BaseQuickAdapter list to show load-more status. The
 * SwipeLoadCallback hooks set loadMoreEnabled or isLoading and then redraw the whole list.
 * isLoading decides whether getItemCount adds one row and whether getItemViewType marks the last
 * position as the footer. onCreateViewHolder and onBindViewHolder then choose the footer layout
 * and its text by holder type.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.base.BaseQuickAdapter
import app.refresh.listener.SwipeLoadCallback
import app.util.Logger
import com.dalrevo.guard.R

abstract class LoadMoreAdapter<T>(@LayoutRes layoutResId: Int) :
        BaseQuickAdapter<T>(layoutResId),
        SwipeLoadCallback {

    /**
     * Read only when binding the footer; false makes the footer show the all-loaded text.
     */
    var loadMoreEnabled = false
    var isLoading = false



    @SuppressLint("NotifyDataSetChanged")
    final override fun onLoadingStateChanged(enabled: Boolean) {
        loadMoreEnabled = enabled
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    final override fun onLoadMore() {
        // Clearing isLoading drops the footer row from the count on this redraw.
        isLoading = false
        notifyDataSetChanged()

    }

    @SuppressLint("NotifyDataSetChanged")
    final override fun onRefresh() {
        // Setting isLoading adds the footer as the last position.
        isLoading =  true
        notifyDataSetChanged()
        Logger.log("vkvkvk  BaseLoadMoreAdapter setLoading    isLoading = ${isLoading}")
    }

    final override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (isLoadMoreFooterHolder(holder)) {
            // The footer is counted in itemCount here. So 3 data rows give 4 and keep the status
            // text, while an empty list gives 1 and shows the all-loaded text.
            val goneLoadMore = !loadMoreEnabled || itemCount - 1 == 0
            val textView: TextView? = holder.findView(R.id.tv_load_more)
            val progressBar: ProgressBar? = holder.findView(R.id.progress_bar)
            textView?.run {
                if (goneLoadMore) {
                    text = "已加载完全部内容"
                    visibility = View.VISIBLE
                    progressBar?.visibility = View.GONE
                } else {
                    if (isLoading) {
                        text = "正在加载中......"
                        Logger.log(" 正在加载中  isLoading = ${isLoading}  count = ${itemCount}")
                        visibility = View.VISIBLE
                        progressBar?.visibility = View.VISIBLE
                    }
                    else{
                        text = "加载完成"
                        Logger.log(" 加载完成  isLoading = ${isLoading}  count = ${itemCount}")
                    }


                }
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * The footer is recognised by holder class, which onCreateViewHolder picks from the view type.
     */
    private fun isLoadMoreFooterHolder(holder: BaseViewHolder) = holder is LoadMoreFooterHolder

    /**
     * Footer rows get a LoadMoreFooterHolder, all others a plain BaseViewHolder.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder =
                if (viewType == VIEW_TYPE_FOOTER_LOAD_MORE) {
                    LoadMoreFooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.base_refresh_foot_view, parent, false))
                } else {
                    BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
                }
        return holder
    }

    final override fun getItemCount(): Int {
        // With 10 data items and isLoading true, this returns 11.
        return if (isLoading) super.getItemCount() + 1 else super.getItemCount()
    }

    final override fun getItemViewType(position: Int): Int {
        // In that example, position 10 gives 10 + 1 == 11 and is the footer. While isLoading is
        // false, no position gets the footer type.
        return if (isLoading && position + 1 == itemCount) VIEW_TYPE_FOOTER_LOAD_MORE else VIEW_TYPE_ITEM_CUSTOM
    }

    companion object {

        private const val VIEW_TYPE_ITEM_CUSTOM = 11111
        private const val VIEW_TYPE_FOOTER_LOAD_MORE = 22222
    }

    class LoadMoreFooterHolder(itemView: View) : BaseViewHolder(itemView)

}
