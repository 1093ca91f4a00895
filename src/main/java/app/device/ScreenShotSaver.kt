/*
 * Forwards each screenshot to the hosting BaseVideoActivity's saveBitmap, looking up the activity
 * at shot time; a null bitmap is passed on as is.
 */
package app.device

import android.graphics.Bitmap
import app.ui.callback.BaseVideoActivity
import com.dalrevo.jzvd.ZccJZVideo

class ScreenShotSaver(private val fragment: VideoLiveFragment) : ZccJZVideo.OnScreenShotListener {
    override fun onShot(bitmap: Bitmap?) {
        // Bitmap is dropped when the host activity is absent or not a BaseVideoActivity.
        fragment.run {
            (activity as? BaseVideoActivity<*>)?.saveBitmap(bitmap)
        }
    }
}
