/*
 * Once a texture is ready, prepares the video view's mediaCore on a new Surface wrapping the
 * textureView's SurfaceTexture, then logs milliseconds elapsed since timing.element.
 */
package listeners

import android.view.Surface
import app.util.Logger
import cn.mironex.hijkplayer.HeVideoView
import kotlin.jvm.internal.Ref

class AddTextureViewAction(
    private val videoView: HeVideoView,
    private val timing: Ref.LongRef
) :
    () -> Unit {
    override fun invoke() {
        Logger.debug(" addTextureView  --->>  Available   -->> mediaCore.prepare")
        // A null mediaCore is only logged, and the ?. below then skips prepare.
        if (videoView.mediaCore == null) {
            Logger.debug(" addTextureView  --->> mediaCore not Available ")

        }
        videoView.mediaCore?.prepare(Surface(videoView.textureView?.surfaceTexture))
        Logger.debug(" openVideo  --->>  addTextureView   time = ${System.currentTimeMillis() - timing.element}")

    }
}
