/*
 * Opens MultiVideoActivity with a selectionMap of dev1 channels, built by intent, against a
 * GuardServer that is logged in and holds one device, dev1, with four channels. Each channel's FLV
 * address is registered with ShadowMediaPlayer so that the player under each IjkPlayerCore can
 * prepare and play it. open waits until the activity holds one HeVideoView per channel, each
 * tagged with its stream address. The tests then hand surfaces to the views, press each view's
 * ControllerView buttons and read back player and view state. perRow only creates the activity,
 * lays out its flexbox at a chosen size and derives the number of players a row from the first
 * view's width.
 */
package multi

import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.player.IjkPlayerCore
import cn.mironex.hijkplayer.HeVideoView
import com.dalrevo.guard.activity.MultiVideoActivity
import com.dalrevo.guard.bean.ChannelBean
import device.DeviceTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.DeviceRoutes
import server.GuardServer

/**
 * The multi-video screen against the server stand-in: one player per selected channel, each
 * playing its own stream, the controls of a view acting on that view, and the grid rule.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVideoTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = DeviceTestSupport.startServer()
        DeviceTestSupport.login(server, "multi", 1)
        DeviceRoutes.addDevice(server, "dev1", "Gate", "SEQ1", 1, 4, "multi", null)
        // the streams as Android's player (under the IjkPlayer stand-in) finds them
        for (n in 1..4) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(flv("dev1_$n")), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The intent OpenMultiVideoClickListener builds for the first count channels of dev1. */
    private fun intent(count: Int): Intent {
        val selection = HashMap<String, ChannelBean>()
        for (n in 1..count) selection["dev1_$n"] = ChannelBean(channelId = "dev1_$n", deviceId = "dev1", online = 1)
        return Intent(RuntimeEnvironment.getApplication(), MultiVideoActivity::class.java)
            .putExtra("selectionMap", selection)
    }

    /**
     * channelId already carries the dev1_ prefix, so flv("dev1_1") gives
     * <host>/rtp/dev1_dev1_1.live.flv. setUp and the assertions both build addresses here, so they
     * always match.
     */
    private fun flv(channelId: String) = "${server.host}/rtp/dev1_$channelId.live.flv"

    private fun open(count: Int): MultiVideoActivity {
        val activity = Robolectric.buildActivity(MultiVideoActivity::class.java, intent(count)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The wait needs one view per channel and every tag set, the tag being the stream address
        // that the tests compare against.
        DeviceTestSupport.waitUntil { activity.videoViews.size == count && activity.videoViews.all { it.tag != null } }
        return activity
    }

    @Test
    fun opensOnePlayerPerChannelWithItsStream() {
        val activity = open(3)
        assertEquals(3, activity.binding.flexbox.childCount)
        assertEquals(setOf(flv("dev1_1"), flv("dev1_2"), flv("dev1_3")), activity.videoViews.map { it.tag }.toSet())
    }

    @Test
    fun eachViewPlaysItsUrlAndItsControlsActOnIt() {
        val activity = open(2)
        // Destructuring needs at least two views, which open(2) has ensured.
        val (first, second) = activity.videoViews
        for (view in activity.videoViews) {
            // the surface arrives: the view's core is prepared with the view's own address
            view.textureView!!.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 160, 90)
            // The core's player and the view both report the tag as their source.
            assertEquals(view.tag, (view.player as IjkPlayerCore).player!!.dataSource)
            assertEquals(view.tag, view.getDataSource().path)
        }
        assertNotSame(first.player, second.player)
        shadowOf(Looper.getMainLooper()).idle()
        // prepared, each core starts its player
        assertTrue(ijk(first).isPlaying && ijk(second).isPlaying)

        // Pausing the first view changes only its own target state and player. The second keeps
        // target 3 and keeps playing, so each controller acts on its own view alone.
        controller(first).pauseButton.performClick()
        assertEquals(4, first.mTargetState)
        assertEquals(3, second.mTargetState)
        assertFalse(ijk(first).isPlaying)
        assertTrue(ijk(second).isPlaying)
        controller(first).playButton.performClick()
        assertEquals(3, first.mCurrentState)
        assertTrue(ijk(first).isPlaying)
        // Replay on the second view sets its current state to 1, while its target stays at 3, the
        // value it had while playing.
        controller(second).replayButton.performClick()
        assertEquals(1, second.mCurrentState)
        assertEquals(3, second.mTargetState)
    }

    @Test
    fun aNewSurfaceReleasesThePlayerItReplaces() {
        val view = open(1).videoViews.single()
        val listener = view.textureView!!.surfaceTextureListener!!
        listener.onSurfaceTextureAvailable(SurfaceTexture(false), 160, 90)
        shadowOf(Looper.getMainLooper()).idle()
        val first = ijk(view)
        assertTrue(first.isPlaying)
        // the surface arrives again (the view shown anew): the core's player is replaced
        listener.onSurfaceTextureAvailable(SurfaceTexture(false), 160, 90)
        shadowOf(Looper.getMainLooper()).idle()
        // The identity check shows that a new player was made, and the old one no longer plays.
        assertNotSame(first, ijk(view))
        assertFalse(first.isPlaying)
    }

    /**
     * The !! fails the test if no surface has yet given the core a player.
     */
    private fun ijk(view: HeVideoView) = (view.player as IjkPlayerCore).player!!

    /**
     * Takes the one ControllerView among the view's direct children.
     */
    private fun controller(view: HeVideoView) =
        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<player.ControllerView>().single()

    /** Players a row, as VideoLayoutListener picks them for a measured flexbox. */
    private fun perRow(count: Int, width: Int, height: Int): Int {
        // Only create() is called, and the flexbox is laid out at the given size with the listener
        // called by hand, so the grid is computed for that size alone.
        val activity = Robolectric.buildActivity(MultiVideoActivity::class.java, intent(count)).create().get()
        activity.binding.flexbox.layout(0, 0, width, height)
        activity.layoutListener.onGlobalLayout()
        assertEquals(count, activity.videoViews.size)
        // Players a row is the flexbox width over one player's width. For example, 1920 / 960 = 2
        // for two a row in landscape.
        return width / activity.videoViews.first().layoutParams.width
    }

    @Test
    fun gridTakesTheFewestPlayersARowThatHoldAll() {
        // landscape 1920x1080: one full-size player, else two a row (four 960x540 fit)
        assertEquals(listOf(1, 2, 2, 2), (1..4).map { perRow(it, 1920, 1080) })
        // portrait 1080x1920: three 1080x607 rows hold up to three, four need two a row
        assertEquals(listOf(1, 1, 1, 2), (1..4).map { perRow(it, 1080, 1920) })
    }
}
