/*
 * Ties one player core and one texture view to a controller bar. openVideo releases any old core,
 * creates a new one from the stored class and data source, and adds a fresh texture view whose
 * surface listener carries on from there; the controller is refreshed with both states after each
 * change. setMediaCore must come before openVideo or play, or nothing opens.
 */
package cn.mironex.hijkplayer

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.view.Gravity
import cn.mironex.hijkplayer.base.BaseVideoView
import cn.mironex.hijkplayer.base.FixTextureView
import app.util.Logger
import kotlin.jvm.internal.Ref
import listeners.ActionClickListener
import listeners.AddTextureViewAction
import listeners.DataSource
import listeners.PlayerClickListener
import listeners.VideoClickListener
import listeners.VideoSurfaceListener
import player.ControllerView
import player.PlayerCore

/**
 * One video of the multi-video screen: a FixTextureView shows the picture of a player core (the
 * class given to setMediaCore), a ControllerView below it plays, pauses and replays. States are
 * those of android.widget.VideoView (1 preparing, 3 playing, 4 paused).
 */
class HeVideoView(context: Context) : BaseVideoView(context) {

    /**
     * The class of the player core; openVideo creates one per stream.
     */
    private var mediaCoreClass: Class<out PlayerCore>? = null

    /**
     * The player core of the current stream, null until openVideo() opens one.
     */
    @JvmField
    var player: PlayerCore? = null

    /**
     * Read-only alias of player.
     */
    val mediaCore: PlayerCore?
        get() = player

    /**
     * Replaced on every openVideo; the old one is removed from the layout.
     */
    var textureView: FixTextureView? = null

    private var controllerView: ControllerView? = null

    init {
        setBackgroundColor(Color.BLACK)
        setControllerView(ControllerView(context))
    }

    override fun setDataSource(path: String?) {
        mDataSource = DataSource(path)
    }

    /**
     * Never returns null: without a source set, a source with a null path is made.
     */
    override fun getDataSource(): DataSource = mDataSource ?: DataSource(null)

    override fun setMediaCore(player: Class<out PlayerCore>) {
        mediaCoreClass = player
    }

    /**
     * 设置控制器: its play, pause and replay act on this view.
     */
    override fun setControllerView(controllerView: ControllerView) {
        // Removing the previous controller first keeps only one bar in the view.
        this.controllerView?.let { removeView(it) }
        this.controllerView = controllerView
        controllerView.playButton.setOnClickListener(VideoClickListener(this, 0))
        controllerView.pauseButton.setOnClickListener(PlayerClickListener(this, 0))
        controllerView.replayButton.setOnClickListener(ActionClickListener(this, 0))
        // Full width and its own height, pinned to the bottom over the picture.
        addView(controllerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        updateState()
    }

    /**
     * Opens the data source: a new player core gets the address, and a new TextureView prepares it
     * once its surface is available (VideoSurfaceListener, AddTextureViewAction).
     */
    fun openVideo() {
        val coreClass = mediaCoreClass ?: return
        // The start time goes to AddTextureViewAction inside a shared holder.
        val timing = Ref.LongRef()
        timing.element = System.currentTimeMillis()
        Logger.debug(" openVideo  --->>  ${mDataSource?.path}")
        // Releasing first frees the previous core and resets both states to 0 before the new one
        // exists.
        release()
        // newInstance needs a public no-argument constructor; a null data source gives the core a
        // null address.
        player = coreClass.newInstance().also { it.dataSource = mDataSource?.path }
        textureView?.let { removeView(it) }
        textureView = FixTextureView(context).also {
            it.surfaceTextureListener = VideoSurfaceListener(this, AddTextureViewAction(this, timing))
            // Index 0 places the texture behind the controller, which was added earlier.
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
        // Preparing now, aiming for playing; onSurfaceTextureUpdated completes the move.
        mCurrentState = 1
        mTargetState = 3
        updateState()
    }

    /**
     * Starts the player, opening the data source first when no player is there.
     */
    fun play() {
        Logger.log("-----------------------  play -----------------------  ")
        if (player == null) {
            // With no core yet, opening is all play does; the target state already asks for
            // playing.
            openVideo()
            return
        }
        player?.start()
        mCurrentState = 3
        mTargetState = 3
        updateState()
    }

    /**
     * The first frame drawn while the view is meant to play marks it as playing.
     */
    fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Only the first frame changes anything; later frames, or frames while paused or idle,
        // leave the states alone.
        if (mTargetState == 3 && mCurrentState != 3) {
            mCurrentState = 3
            updateState()
        }
    }

    fun updateState() {
        // Does nothing while no controller is set.
        controllerView?.update(mCurrentState, mTargetState)
    }

    /**
     * Releases the player core; the view is idle afterwards.
     */
    fun release() {
        // A second call finds no core and only resets the states and the controller.
        player?.release()
        player = null
        mCurrentState = 0
        mTargetState = 0
        updateState()
    }
}
