/*
 * Adapts Glide's RequestListener so that subclasses implement two callbacks without arguments; the
 * overrides drop the error, model, target and source and forward the call.
 */
package imageload

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide request listener reduced to the two outcomes: the resource, or a failure.
 */
abstract class ImageLoadListener<T : Any> : RequestListener<T> {

    abstract fun onResourceReady(resource: T)

    abstract fun onLoadFailed()

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        onLoadFailed()
        // Returning false leaves Glide's normal failure handling on the target in place.
        return false
    }

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onResourceReady(resource)
        // Returning false lets the target still receive the resource as usual.
        return false
    }
}
