/*
 * Base for activities that host a Jzvd video player. init sets the image display type and asks the
 * subclass for its player, and orientationChange then moves that player between normal and
 * fullscreen as the device rotates. Back presses go to the player first, and every pause releases
 * all Jzvd videos. saveBitmap saves a frame under a timestamp name and asks for storage permission
 * first below Android 10.
 */
package app.ui.callback

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseHeaderActivity
import app.base.BaseViewModel
import app.image.ImageSaver
import app.util.Logger
import cn.jzvd.Jzvd
import com.dalrevo.base.utils.ActivityResultLauncherCompat
import com.dalrevo.jzvd.utils.ScreenRotateUtils

abstract class BaseVideoActivity<VM : BaseViewModel
        > : BaseHeaderActivity<VM>(), ScreenRotateUtils.OrientationChangeListener {
    companion object {
        const val defaultDisplayType = 0

    }

    override fun init(rootView: View) {
        // 视频播放尺寸
        Jzvd.setVideoImageDisplayType(defaultDisplayType)

        // May be null, and then orientationChange does nothing.
        videoPlayer = createVideoPlayer()
    }


    abstract fun createVideoPlayer(): Jzvd?
    @JvmField
    var videoPlayer: Jzvd? = null

    @SuppressLint("MissingPermission")
    fun saveBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            // Milliseconds since the epoch plus .jpg, e.g. 1234567890123.jpg; two saves in the
            // same millisecond get the same name.
            val name=""+System.currentTimeMillis()+".jpg"
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val permissions = arrayOf( Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Set before launching so the permission result is handled with this bitmap and
                // name; a later save replaces it.
                storagePermissionLauncher.callback = BitmapSaveCallback(bitmap, this, name)
                // launcher may be null, and then no request is made.
                storagePermissionLauncher.launcher?.launch(permissions, null)
            } else {
                ImageSaver.save(bitmap, this, name)
            }

        }


    }

    @JvmField
    val storagePermissionLauncher = ActivityResultLauncherCompat<Array<String>, Map<String, Boolean>>(
        this,
        ActivityResultContracts.RequestMultiplePermissions()
    )

    override fun onDestroy() {
        super.onDestroy()
    }

    // When Jzvd reports that it handled the press, the activity's default back handling is
    // skipped.
    final override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    // Final, so every subclass releases all Jzvd videos on pause; an exception from the release is
    // logged and swallowed, and the pause still completes.
    final override fun onPause() {
        super.onPause()
        Logger.print("onPause")
        try {
            Jzvd.releaseAllVideos()

        } catch (e: Exception) {
            Logger.print("onPause  Exception : " + e.message)
        }


    }

    final override fun onResume() {
        super.onResume()
        Logger.print("onResume")
    }

    override fun onStop() {
        super.onStop()
        Logger.print("onStop")
    }

    /**
     * 根据屏幕方向自动进入或退出全屏
     */
    final override fun orientationChange(orientation: Int) {
        Logger.print("orientationChange  orientation :$orientation")
        val jzvd: Jzvd? = videoPlayer
        val currentJzvd: Jzvd? = Jzvd.CURRENT_JZVD
        // CURRENT_JZVD is only checked for null; the screen and state tested below come from
        // videoPlayer.
        if (null != jzvd && null != currentJzvd) {
            val screen = jzvd.screen
            // Acts only when the player is not tiny and is playing or paused.
            if (screen != Jzvd.SCREEN_TINY) {
                val state = jzvd.state
                if (state == Jzvd.STATE_PLAYING || state == Jzvd.STATE_PAUSE) {
                    // 45..315 degrees enters fullscreen from SCREEN_NORMAL. 0..44 and above 315
                    // leave SCREEN_FULLSCREEN. Negative values match neither branch.
                    if (orientation in 45..315 && screen == Jzvd.SCREEN_NORMAL) {
                        val autoFlag = ScreenRotateUtils.orientationDirection
                        // Debounce: an automatic fullscreen within 2000 ms of the last one is
                        // ignored. E.g. orientation 90 while playing in SCREEN_NORMAL, with the
                        // last entry 2500 ms ago, enters fullscreen in
                        // ScreenRotateUtils.orientationDirection and stamps the time, while an
                        // entry 1500 ms ago means nothing happens.
                        if (screen != Jzvd.SCREEN_FULLSCREEN && System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000) {
                            jzvd.autoFullscreen(autoFlag)
                            Jzvd.lastAutoFullscreenTime = System.currentTimeMillis()
                        }
                    } else if ((orientation in 0..44 || orientation > 315) && screen == Jzvd.SCREEN_FULLSCREEN) {
                        jzvd.autoQuitFullscreen()
                    }
                }
            }
        }

    }

}
