package app.adapter

import android.widget.ImageView
import com.dalrevo.guard.R
import adapter.a_2
import app.base.h_2
import util.loadImage

class ShopDetailImageAdapter : h_2<String>(R.layout.item_shop_detail_image) {
    /**
     * A null item is passed on to loadImage unchanged.
     */
    override fun e(holder: a_2, item: String?, position: Int) {
        holder.a<ImageView>(R.id.iv)?.apply {
            loadImage(this, item, false)
        }
    }
}
