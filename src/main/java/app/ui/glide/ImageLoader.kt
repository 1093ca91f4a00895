/*
 * Guards Glide loads against dead activities: each load first unwraps the context to find an
 * activity and skips the request when that activity is finishing or destroyed.
 */
package app.ui.glide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Glide loads for plain image views.
 */
object ImageLoader {

    /** True when the context is a finishing or destroyed activity, where Glide may not load. */
    @JvmStatic
    fun isContextInvalid(context: Context?): Boolean {
        var ctx = context ?: return true
        // Peels wrappers until an Activity or a wrapper without a base; a theme wrapper around an
        // activity reaches it, while the application context ends as a non-activity and counts as
        // valid.
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext ?: break
        return ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)
    }

    /** Same as [isContextInvalid]. */
    @JvmStatic
    fun isDestroyed(context: Context?): Boolean = isContextInvalid(context)

    /** Loads url into imageView; circle crops it round. Skipped for an invalid context. */
    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView, circle: Boolean) {
        if (isContextInvalid(context)) return
        val request = Glide.with(context).load(url)
        (if (circle) request.circleCrop() else request).into(imageView)
    }

    /** [load] with the view's own context. */
    @JvmStatic
    fun load(imageView: ImageView, url: String?, circle: Boolean) = load(imageView.context, url, imageView, circle)
}
