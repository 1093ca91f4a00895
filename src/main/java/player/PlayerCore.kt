/*
 * Defines the lifecycle a player core follows. The address is set, prepare binds it to a Surface,
 * start, pause and replay drive it, and release ends it.
 */
package player

import android.view.Surface

/**
 * A player core of the multi-video view (HeVideoView): it is given the stream address, prepared on
 * a Surface and then driven by the view's controls.
 */
interface PlayerCore {

    /**
     * The stream address; prepare hands it to the player.
     */
    var dataSource: String?

    fun prepare(surface: Surface)

    fun start()

    fun pause()

    /**
     * 播放器重播
     */
    fun replay()

    fun release()
}
