/*
 * Replaces Glide's default disk cache with one in a folder named image_cache under the app's
 * internal cache directory, capped at 100 MiB; no components are registered.
 */
package callbacks

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.GlideModule

/**
 * Glide module that keeps loaded images in a disk cache inside the app's cache folder.
 * Glide finds a subclass through its meta-data entry in the manifest.
 */
@Suppress("DEPRECATION")
open class BaseGlideCache : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 100L keeps the product a Long: 100 × 1024 × 1024 = 104,857,600 bytes.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "image_cache", 100L * 1024 * 1024))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
