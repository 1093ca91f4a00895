/*
 * Wraps an IjkMediaPlayer behind the PlayerCore interface. prepare discards any previous player,
 * builds a new one and lets a subclass apply options through applyOptions. It then sets the source
 * and surface, starts asynchronous preparation and wires the listeners. Playback begins only when
 * the prepared listener calls start, because start-on-prepared is set to 0. release detaches the
 * surface and clears the field, and the other calls use safe calls, so they do nothing while no
 * player exists.
 */
package app.player

import android.media.AudioManager
import android.view.Surface
import player.PlayerCore
import app.util.Logger
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

open class IjkPlayerCore : PlayerCore {
    /**
     * Null before the first prepare, after release, or when the native player could not be
     * created.
     */
    var player: IjkMediaPlayer? = null

    override var dataSource: String? = null

    /**
     * 播放器重播
     */
    override fun replay() {
        Logger.log("IjkCore  -->> replay ")
        start()
    }

    override fun prepare(surface: Surface) {
        Logger.log("IjkCore  --->>>  prepare  : " + Thread.currentThread().name)
        try {
            if (player != null) release()
            player = IjkMediaPlayer()
            Logger.log("IjkCore  -->> prepare -->>  ijkMediaPlayer?.reset()")
        } catch (e: UnsatisfiedLinkError) {
            // Constructing the player needs native code, so if linking fails prepare returns and
            // player stays null.
            Logger.log("##############  UnsatisfiedLinkError  ############")
            return
        }
        try {

            // Subclass hook run on each new player; any exception it throws lands in the catch
            // below, which logs it and skips the rest of setup.
            player?.applyOptions()

            Logger.log("url  = $dataSource")
            player?.dataSource = dataSource
            player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player?.setScreenOnWhilePlaying(true)
            Logger.log("IjkCore  -->> prepare -->>  ijkMediaPlayer?.dataSource")
            //// player
            player?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L
            )
            //// 关闭变调
            player?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);

            player?.prepareAsync()

            player?.setSurface(surface)
            Logger.log("IjkCore  -->> prepare -->>  ijkMediaPlayer?.setSurface")

            player?.setLogEnabled(false)

            player?.setOnCompletionListener(MediaPlayerListener(this))
            // Works with start-on-prepared 0: finishing preparation does not play by itself, and
            // this listener starts playback.
            player?.setOnPreparedListener(IMediaPlayer.OnPreparedListener { start() })
            player?.setOnErrorListener(MultiEventListener(this))
            player?.setOnVideoSizeChangedListener(EventDispatcher(this, 0))
            player?.setOnInfoListener(MediaPlayerListener(this))

        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("IjkCore  -->> prepare  Exception  : " + e)
        }
    }

    public open fun IjkMediaPlayer.applyOptions() {
        throw NullPointerException()
    }

    override fun pause() {
        Logger.log("IjkCore  -->> pause  ")
        player?.pause()
    }

    override fun release() {
        player?.setSurface(null)
        player?.release()
        player = null
    }

    override fun start() {
        Logger.log("IjkCore  -->> start ")
        if (null == player) {
            Logger.log(" start  -->> ijkMediaPlayer is null ")
        }
        player?.start()

    }
}
