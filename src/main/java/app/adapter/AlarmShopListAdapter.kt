/*
 * Renders either alarm rows or shop goods rows; the layout is fixed by the constructor's viewType,
 * where 1 inflates the goods layout and any other value the alarm layout. For alarms, convert
 * builds a Glide request by hand from the GlideImageView's own placeholder colour and corner
 * radii, so the snapshot is center-cropped and rounded to match that view. Goods rows set the name
 * and pass the icon to ImageLoader.
 */
package app.adapter

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import adapter.BaseViewHolder
import app.base.BaseQuickAdapter
import app.ui.glide.GlideImageTarget
import app.ui.glide.ImageLoader
import app.ui.glide.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.shop.ShopGoodsListBean
import com.dalrevo.ui.glide.GlideImageView

class AlarmShopListAdapter(private val viewType: Int) : BaseQuickAdapter<Any>(
    if (viewType != 1) R.layout.item_alarm_list2 else R.layout.item_shop_good_list
) {
    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        // Binding also branches on viewType: only 0 binds AlarmBean fields, and any other value
        // casts the item to ShopGoodsListBean.
        when (viewType) {
            0 -> {
                val bean = item as AlarmBean?
                var title = ""
                if (bean?.showTitle != null) {
                    title = bean.showTitle ?: ""
                }
                holder.setText(R.id.tv_name, title)

                var time = ""
                if (bean?.createTimeSuffix != null) {
                    time = bean.createTimeSuffix ?: ""
                }
                holder.setText(R.id.tv_time, time)
                val imageView = holder.findView<GlideImageView>(R.id.iv_snapshot)
                if (imageView != null) {
                    val url = bean?.snapUrl
                    // The request is built only when ImageLoader.isDestroyed returns false for the
                    // view's context.
                    if (!ImageLoader.isDestroyed(imageView.context)) {
                        // AUTOMATIC lets Glide choose disk caching per source; the rounding
                        // branches below replace this plain centerCrop with CenterCrop plus
                        // rounding.
                        var options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        // A placeholder colour of 0 means no placeholder; any other value becomes
                        // a ColorDrawable shown while loading.
                        if (imageView.placeholderColor != 0) {
                            options = options.placeholder(ColorDrawable(imageView.placeholderColor))
                        }
                        // 圆角图片加载失败时显示同样圆角的占位图
                        var errorBuilder: RequestBuilder<Drawable>? = null
                        // A uniform radius takes precedence over per-corner radii; the else branch
                        // runs only when radius is 0 or less and at least one corner is positive.
                        // Example: radius 8 rounds all four corners by 8 whatever the corner
                        // values are.
                        if (imageView.radius > 0) {
                            val radius = imageView.radius
                            options = options.apply(RequestOptions().transform(
                                MultiTransformation(CenterCrop(), RoundedCornersTransformation(radius, radius, radius, radius))))
                            // The error image reuses the placeholder drawable with the same crop
                            // and rounding, so a failed load keeps the rounded shape; with no
                            // placeholder, no error request is built.
                            if (options.placeholderDrawable != null) {
                                errorBuilder = Glide.with(imageView.context).asDrawable().load(options.placeholderDrawable)
                                    .apply(RequestOptions().transform(
                                        MultiTransformation(CenterCrop(), RoundedCorners(imageView.radius))))
                            }
                        } else if (imageView.topLeftRadius > 0 || imageView.topRightRadius > 0
                            || imageView.bottomRightRadius > 0 || imageView.bottomLeftRadius > 0) {
                            // Per-corner radii go in the order top-left, top-right, bottom-left,
                            // bottom-right, and the error image below repeats that order.
                            options = options.apply(RequestOptions().transform(
                                MultiTransformation(CenterCrop(), RoundedCornersTransformation(imageView.topLeftRadius,
                                    imageView.topRightRadius, imageView.bottomLeftRadius, imageView.bottomRightRadius))))
                            if (options.placeholderDrawable != null) {
                                errorBuilder = Glide.with(imageView.context).asDrawable().load(options.placeholderDrawable)
                                    .apply(RequestOptions().transform(
                                        MultiTransformation(CenterCrop(), RoundedCornersTransformation(imageView.topLeftRadius,
                                            imageView.topRightRadius, imageView.bottomLeftRadius, imageView.bottomRightRadius))))
                            }
                        }
                        // The main request is tied to the view through Glide.with(imageView), and
                        // the view's requestListener receives its load callbacks.
                        var builder = Glide.with(imageView).asDrawable().load(url).apply(options).listener(imageView.requestListener)
                        if (errorBuilder != null) {
                            builder = builder.error(errorBuilder)
                        }
                        builder.into(GlideImageTarget(imageView, imageView, imageView))
                    }
                }
            }
            else -> {
                val bean = item as ShopGoodsListBean?
                var title = ""
                if (bean?.name != null) {
                    title = bean.name ?: ""
                }
                holder.setText(R.id.tv_title, title)
                val imageView = holder.findView<ImageView>(R.id.iv_icon)
                if (imageView != null) {
                    ImageLoader.load(imageView, bean?.icon, true)
                }
            }
        }

    }
}
