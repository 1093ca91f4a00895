/*
 * Shows a list of image strings, passing each row's string and its ImageView to ImageLoader.load
 * with false.
 */
package app.adapter

import android.widget.ImageView
import com.dalrevo.guard.R
import adapter.BaseViewHolder
import app.base.BaseQuickAdapter
import app.ui.glide.ImageLoader

class ShopDetailImageAdapter : BaseQuickAdapter<String>(R.layout.item_shop_detail_image) {
    override fun convert(holder: BaseViewHolder, item: String?, position: Int) {
        holder.findView<ImageView>(R.id.iv)?.apply {
            ImageLoader.load(this, item, false)
        }
    }
}
