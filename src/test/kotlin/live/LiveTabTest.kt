/*
 * Opens VideoActivity through LiveFixture and checks its live tab. It covers the stream URL and
 * engine, how pause and resume treat the player, the offline channel, the PTZ arrows, the talkback
 * mic with and without permission, and the screenshot toast. liveTab waits for the
 * VideoLiveFragment to be attached before the tests use it. PTZ commands and voice bytes are read
 * from the maps on LiveRoutes that the fixture clears.
 */
package live

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.device.ScreenShotSaver
import app.device.VideoLiveFragment
import app.dialog.TwoButtonDialogFragment
import cn.jzvd.Jzvd
import com.dalrevo.jzvd.JZMediaIjkLive
import kotlinx.coroutines.Job
import live.LiveFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LiveRoutes

/**
 * The live tab of the camera screen against the server stand-in: the stream, PTZ, voice and
 * screenshot, and the branches they check.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTabTest {
    private val fx = LiveFixture()

    @After
    fun tearDown() = fx.stop()

    private fun liveTab(activity: androidx.fragment.app.FragmentActivity): VideoLiveFragment {
        // The fragment may not be attached when setup returns, so the helper polls rather than
        // looking once.
        waitUntil("live tab") { activity.supportFragmentManager.fragments.any { it is VideoLiveFragment } }
        return activity.supportFragmentManager.fragments.filterIsInstance<VideoLiveFragment>().single()
    }

    @Test
    fun liveStreamFromServerPlaysThroughIjkLiveAndResumes() {
        val controller = fx.open(fx.channel())
        val live = liveTab(controller.get())
        // videoUrl stays null until the stream request answers.
        waitUntil("stream url") { live.videoUrl != null }
        assertEquals(fx.server.host + "/rtp/dev1_dev1_1.live.flv", live.videoUrl)
        assertEquals(live.videoUrl, live.binding.video.jzDataSource.currentUrl)
        assertEquals(JZMediaIjkLive::class.java, live.binding.video.mediaInterfaceClass)
        // Leaving releases the player, returning plays the same stream again.
        controller.pause()
        // STATE_NORMAL after pause shows that the player was released.
        assertEquals(Jzvd.STATE_NORMAL, live.binding.video.state)
        controller.resume()
        assertEquals(Jzvd.STATE_PREPARING, live.binding.video.state)
        assertEquals(live.videoUrl, live.binding.video.jzDataSource.currentUrl)
    }

    @Test
    fun offlineChannelShowsItsMessageAndNoTabs() {
        val activity = fx.open(fx.channel(online = 0)).get()
        // An offline channel puts the whole activity in the error state and never builds the tab
        // adapter.
        assertEquals("error", activity.stateLayout?.state)
        assertNull(activity.binding.viewPager.adapter)
    }

    @Test
    fun arrowPressSendsDirectionAndReleaseSendsStop() {
        val live = liveTab(fx.open(fx.channel(ptz = true)).get())
        val icon = live.binding.leftIcon
        // A raw press rather than a click: the direction goes out on touch down and the stop on
        // touch up.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, live.binding.ptzBackground.visibility)
        waitUntil("ptz left") { LiveRoutes.PTZ["dev1/dev1_1"]?.contains("left") == true }
        // While held, once the view model's requests have ended, the camera has only the direction.
        val requests = live.viewModel!!.viewModelScope.coroutineContext[Job]!!
        // No child jobs left means no PTZ request is in flight, so the command list checked below
        // is final.
        waitUntil("left request ended") { requests.children.none() }
        assertEquals(listOf("left"), LiveRoutes.PTZ["dev1/dev1_1"])
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitUntil("ptz stop") { LiveRoutes.PTZ["dev1/dev1_1"]?.lastOrNull() == "stop" }
        waitUntil("stop request ended") { requests.children.none() }
        assertEquals(listOf("left", "stop"), LiveRoutes.PTZ["dev1/dev1_1"])
        // Release hides the PTZ background again as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, live.binding.ptzBackground.visibility)
    }

    @Test
    fun channelWithoutPtzHidesArrows() {
        val live = liveTab(fx.open(fx.channel(ptz = false)).get())
        // Without PTZ the arrows are GONE, not merely invisible.
        assertEquals(View.GONE, live.binding.leftIcon.visibility)
        assertEquals(View.GONE, live.binding.downIcon.visibility)
    }

    @Test
    fun micStartsTalkbackAndSecondTapStopsIt() {
        // Granting RECORD_AUDIO first lets the mic tap start talkback without the permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val live = liveTab(fx.open(fx.channel(audio = true)).get())
        live.binding.micIcon.performClick()
        // VOICE_BYTES counts the audio the server received per device; the entry stays null until
        // any arrives.
        waitUntil("voice audio at the server") { (LiveRoutes.VOICE_BYTES["dev1"]?.get() ?: 0) > 0 }
        assertTrue(live.recording)
        assertEquals("语音通话中...", live.binding.voiceResultText.text.toString())
        // A real-time sleep, so talkback runs for 600 ms before the second tap ends it.
        SystemClock.sleep(600)
        live.binding.micIcon.performClick()
        assertFalse(live.recording)
        // The status text is polled because it clears after the second tap rather than at once.
        waitUntil("stop answered") { live.binding.voiceResultText.text.isEmpty() }
    }

    @Test
    fun refusedMicPermissionStartsNothing() {
        // No permission is granted here, so the mic tap shows a dialog first.
        val activity = fx.open(fx.channel(audio = true)).get()
        val live = liveTab(activity)
        live.binding.micIcon.performClick()
        waitUntil("permission dialog") { live.parentFragmentManager.fragments.any { it is TwoButtonDialogFragment } }
        val dialog = live.parentFragmentManager.fragments.filterIsInstance<TwoButtonDialogFragment>().single()
        // Confirming the dialog asks the system for RECORD_AUDIO.
        dialog.onOkClickListener!!.onClick(live.binding.micIcon)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions.single())
        // Answers the request as denied, as the system would on a refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        // Gives any follow-up work on the main looper one second to run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(live.recording)
        // No voice bytes ever reached the server for dev1.
        assertNull(LiveRoutes.VOICE_BYTES["dev1"])
    }

    @Test
    fun screenshotIsSavedToGallery() {
        val live = liveTab(fx.open(fx.channel()).get())
        // Feeds a 16 by 9 bitmap straight to the saver, skipping the player's capture.
        ScreenShotSaver(live).onShot(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))
        assertEquals("截图已保存到相册", ShadowToast.getTextOfLatestToast())
    }
}
