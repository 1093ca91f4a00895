/*
 * Wraps a RecyclerView item view with a per-holder cache from id to view. findView fills the cache
 * lazily from rootView. loadImage and setText both go through findView and do nothing when the id
 * is absent or the view has another type.
 */
package adapter

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.glide.ImageLoader
import app.ui.glide.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import app.util.DimenUtil

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Always the same view as itemView, assigned in init.
     */
    var rootView: View

    /**
     * 缓存View对象，每个Item的View内可能包含多个widget
     */
    val views: SparseArray<View> = SparseArray()

    init {
        rootView = itemView
    }

    /**
     * 通用的findViewById，查找结果会被缓存
     *
     * @return [V]为视图的类型，当前Item视图内必须存在该类型的视图，否则返回null
     */
    fun <V : View> findView(@IdRes id: Int): V? {
        // A miss stores null, which reads back the same as an absent key, so an id that is not in
        // the layout is searched again on each call.
        var currentView = views[id]
        if (currentView == null) {
            currentView = rootView.findViewById(id)
            views.put(id, currentView)
        }
        // The safe cast gives null instead of throwing when the view found is not a V.
        @Suppress("UNCHECKED_CAST")
        return currentView as? V
    }

    fun loadImage(@IdRes viewId: Int, url: String?, topLeftRadius: Int, bottomRightRadius: Int) {
        findView<ImageView>(viewId)?.let { imgView ->
            val context = imgView.context
            // Returns without loading when ImageLoader rejects the context, or when the url is
            // null or empty.
            if (ImageLoader.isContextInvalid(context)) return
            if (TextUtils.isEmpty(url)) return
            url?.run {
                // Radii are dp values converted by DimenUtil.dp2px next to fixed 0 and 5. The
                // request uses the application context and caches everything on disk.
                Glide.with(context.applicationContext).load(this).placeholder(-1)
                        .apply(
                                RequestOptions().transform(MultiTransformation(
                                        CenterCrop(),
                                        RoundedCornersTransformation(
                                                DimenUtil.dp2px(topLeftRadius),
                                                DimenUtil.dp2px(0),
                                                DimenUtil.dp2px(bottomRightRadius),
                                                DimenUtil.dp2px(5)
                                        )
                                ))
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgView)
            }
        }
    }

    fun setText(@IdRes viewId: Int, text: String?) {
        findView<TextView>(viewId)?.apply {
            // Null text is shown as an empty string.
            setText(text ?: "")
        }
    }

}
