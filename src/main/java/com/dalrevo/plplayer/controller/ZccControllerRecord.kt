/*
 * A seek bar with current and total time labels that mirrors and drives playback of an attached
 * MediaPlayerControl. ProgressHandler runs a polling loop on the main thread: each
 * MSG_SHOW_PROGRESS message calls updateProgress, which reads the player's position, duration and
 * buffer level into the bar and labels. show() and setMediaPlayer() start the loop, and hide(),
 * detaching or starting a drag cancels it. When the user releases the thumb, the bar position is
 * turned back into a player position, and polling resumes one second later.
 */
package com.dalrevo.plplayer.controller

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import util.TimeFormatter
import com.dalrevo.guard.R
import log.DebugLog
import player.MediaController
import java.lang.ref.WeakReference

class ZccControllerRecord : FrameLayout, MediaController {

    private var totalTimeText: TextView?=null
    private var currTimeText: TextView?=null
    private val enabled = true
    private var seekBar: SeekBar?=null
    private var mediaPlayer: MediaController.MediaPlayerControl? = null
    /**
     * This is the last duration read from the player and is set only by updateProgress. Until the
     * first update it is 0, so a seek before then targets position 0.
     */
    private var duration: Long = 0


    /**
     * The handler keeps only a weak reference back to this view, so pending messages do not keep a
     * detached controller alive.
     */
    var progressHandler:ProgressHandler? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, -1) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        LayoutInflater.from(context).inflate(R.layout.layout_control_view, this, true)

        currTimeText = findViewById(R.id.curr_time)
        totalTimeText = findViewById(R.id.total_time)

        seekBar = findViewById(R.id.seekBar)
        seekBar?.setOnSeekBarChangeListener(seekListener)
        seekBar?.setThumbOffset(1)
        // The bar works on a fixed 0..1000 scale that is independent of media length. Every
        // conversion in this class divides or multiplies by 1000 to match it.
        seekBar?.setMax(1000)

        progressHandler = ProgressHandler(this)
    }



    override fun setAnchorView(view: View) {
    }

    override fun show() {
        visibility = View.VISIBLE
        // Clearing pending messages before sending one keeps a single polling loop running, even
        // when show() is called repeatedly.
        progressHandler?.removeMessages(MSG_SHOW_PROGRESS)
        progressHandler?.removeCallbacksAndMessages(null)
        progressHandler?.sendEmptyMessage(MSG_SHOW_PROGRESS)
    }

    override fun isShowing(): Boolean {
        return false
    }

    override fun hide() {
        DebugLog.log("hide ############## 22222")
        progressHandler?.removeMessages(MSG_SHOW_PROGRESS)
        progressHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLog.log("onDetachedFromWindow")
        progressHandler?.removeMessages(MSG_SHOW_PROGRESS)
        progressHandler?.removeCallbacksAndMessages(null)
    }

    override fun setMediaPlayer(mediaPlayer: MediaController.MediaPlayerControl) {
        this.mediaPlayer = mediaPlayer
        DebugLog.log("setMediaPlayer")
        // The loop is started here as well as in show(), and an immediate synchronous update fills
        // in the labels without waiting for the first message.
        progressHandler?.sendEmptyMessage(MSG_SHOW_PROGRESS)

        updateProgress()
    }



    private val seekListener = object: SeekBar.OnSeekBarChangeListener{
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if(!fromUser) return
            // This scales the bar position to media time. For example, with duration 90000 and
            // progress 250 the label shows the formatted value of 22500.
            val newPosition: Long = (duration * progress / 1000)
            val time = TimeFormatter.formatTime(newPosition)
            currTimeText?.setText(time)
            if (enabled) {
                // the actual seek happens in onStopTrackingTouch
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            DebugLog.log("onStartTrackingTouch ############## ")
            // Stops the polling loop while the user drags; onStopTrackingTouch starts it again.
            progressHandler?.removeMessages(MSG_SHOW_PROGRESS)
            DebugLog.log("onStartTrackingTouch  canSeekBackward = " + mediaPlayer?.canSeekBackward())
            DebugLog.log("onStartTrackingTouch  canSeekForward = " + mediaPlayer?.canSeekForward())
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            DebugLog.log("onStopTrackingTouch  ############## seekTo :"+duration * seekBar.progress / 1000)

            // The seek uses the cached duration from the last poll, not a fresh read from the
            // player.
            mediaPlayer?.seekTo(duration * seekBar.progress / 1000)
            DebugLog.log("onStopTrackingTouch  ############## seekTo :"+duration * seekBar.progress / 1000)
            // The one-second delay gives the player time to settle before polling resumes, so the
            // thumb does not jump back to the old position.
            progressHandler?.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000)
        }

    }

    /**
     * Returns the player's current position, or 0 when no player is attached. A duration of zero
     * or less leaves the bar where it was but still updates the labels.
     */
    fun updateProgress(): Long {
        var position: Long = 0
        if (mediaPlayer != null) {
            position = mediaPlayer!!.currentPosition
            val vDur = mediaPlayer!!.duration
            if (vDur > 0) {
                // For example, position 30000 with duration 120000 gives 1000 * 30000 / 120000 =
                // 250. Multiplying first in Long keeps whole-number precision.
                val pos = 1000L * position / vDur
                seekBar?.setProgress(pos.toInt())
            }
            val percentage = mediaPlayer!!.bufferPercentage
            // The buffer percentage of 0..100 is stretched onto the bar's 0..1000 scale, so 40%
            // becomes 400.
            seekBar?.setSecondaryProgress(percentage * 10)
            duration = vDur
            totalTimeText?.setText(TimeFormatter.formatTime(duration))
            currTimeText?.setText(TimeFormatter.formatTime(position))
        }
        return position

    }

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the controller
     * must be constructed on a Looper thread, normally the UI thread.
     */
    class ProgressHandler(controllerRecord:ZccControllerRecord): Handler(){
        private val recordRef = WeakReference(controllerRecord)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                MSG_SHOW_PROGRESS ->{
                    // Reschedules itself every 100 ms before updating, so the loop runs until
                    // hide(), a drag or detach removes the pending message.
                    var msg = obtainMessage(MSG_SHOW_PROGRESS)
                    sendMessageDelayed(msg, 100)
                    // If the view has been garbage-collected, the weak reference yields null and
                    // DEFAULT_VALUE is used instead.
                    var pos = recordRef.get()?.updateProgress() ?: DEFAULT_VALUE
                    if(pos == -1L){
                        DebugLog.log("handleMessage  222  :")
                    }
                }
            }
        }
    }

    companion object{
        private const val MSG_SHOW_PROGRESS:Int = 2
        private const val DEFAULT_VALUE:Int = 0
    }
}
