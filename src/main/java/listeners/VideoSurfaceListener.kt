/*
 * Connects a TextureView's surface lifecycle to the video view. When a surface becomes available,
 * it is attached to videoView's textureView unless it is already there, and readyCallback runs.
 * Each frame update goes to videoView.onSurfaceTextureUpdated, and size changes are only logged.
 */
package listeners

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.view.TextureView
import app.util.Logger
import cn.mironex.hijkplayer.HeVideoView

class VideoSurfaceListener(
    private val videoView: HeVideoView,
    private val readyCallback: (() -> Unit)?
) :
    TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.debug("onSurfaceTextureAvailable   width = $width   height = $height ")

        val textureView = videoView.textureView
        if (textureView != null && textureView.surfaceTexture == surface) {
            Logger.debug("onSurfaceTextureAvailable   ### the same SurfaceTexture that's already set")
        } else {
            Logger.debug("onSurfaceTextureAvailable  setSurfaceTexture  ")
            videoView.textureView?.surfaceTexture = surface
        }
        readyCallback?.invoke()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.debug("onSurfaceTextureDestroyed  ")
        // Returning false tells TextureView not to release the SurfaceTexture when it is
        // destroyed, so the same texture can be set on the view again later.
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.debug("onSurfaceTextureSizeChanged   width = $width   height = $height ")
    }


    @SuppressLint("MissingPermission")
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        videoView.onSurfaceTextureUpdated(surface)
    }


}
