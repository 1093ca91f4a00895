/*
 * Video player that plays recording spans described by SeekBean objects and keeps the seek bar,
 * time texts and bottom progress hidden whatever the base class shows. zccPlay picks one of three
 * paths: a first start when no URL is playing, an in-place seek when the URL is unchanged, or a
 * URL switch otherwise; a null bean shows a no-recording message instead. Seeks that must wait for
 * playback are stored as a one-shot playing listener that onStatePlaying runs and clears. Each
 * zccPlay also sets a finish listener that starts the bean's nextSeekBean from its beginning, and
 * getMediaInfo reports startSecond plus the playback position in seconds.
 */
package com.dalrevo.guard.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import app.function.OneArgFunction
import app.text.StringUtils
import app.ui.glide.ImageLoader
import app.util.Logger
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.dalrevo.guard.bean.playback.SeekBean
import com.dalrevo.jzvd.JZMediaExo
import com.dalrevo.jzvd.ZccJZVideo
import com.dalrevo.jzvd.api.IOnFinishListener
import com.dalrevo.jzvd.api.IOnPlayingListener
import com.dalrevo.jzvd.api.ScreenShotListener

class ZccPlaybackVideo : ZccJZVideo {

    // 当前播放的片段
    private var currentSeekBean: SeekBean? = null

    // 播放完成监听
    private var onFinishListener: IOnFinishListener? = null

    // 播放监听
    private var onPlayingListener: IOnPlayingListener? = null

    companion object {
        @JvmStatic
        private fun seekFirstPlayingStatic(video: ZccPlaybackVideo, seconds: Int) {
            // Takes seconds and converts them to milliseconds, unlike seekToPositionStatic, which
            // takes milliseconds.
            video.seekTo(seconds * 1000L)
        }

        @JvmStatic
        private fun hideBottomProgressStatic(video: ZccPlaybackVideo) {
            video.bottomProgressBar.visibility = View.GONE
        }

        @JvmStatic
        private fun seekToPositionStatic(video: ZccPlaybackVideo, seconds: Long) {
            video.seekTo(seconds)
        }

        @JvmStatic
        private fun playNextSeekBeanStatic(seekBean: SeekBean?, video: ZccPlaybackVideo) {
            seekBean?.also {
                it.nextSeekBean?.also { next ->
                    next.offsetSeconds = 0
                    video.zccPlay(next)
                }
            }
        }
    }

    private var positionListener: OneArgFunction<Int, Unit>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setCurrentSecondListener(listener: OneArgFunction<Int, Unit>?) {
        this.positionListener = listener
    }

    override fun init(context: Context) {
        super.init(context)
        hideSeekBar()
    }

    /**
     * Runs after each superclass call that changes control visibility, so these four stay hidden
     * whatever the superclass set.
     */
    private fun hideSeekBar() {
        progressBar?.visibility = INVISIBLE
        currentTimeTextView?.visibility = INVISIBLE
        totalTimeTextView?.visibility = INVISIBLE
        bottomProgressBar?.visibility = View.GONE
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        // The finish listener fires only if the state is still STATE_AUTO_COMPLETE after super has
        // run.
        if (state == Jzvd.STATE_AUTO_COMPLETE) {
            onFinishListener?.onFinish()
        }
    }

    override fun onCLickUiToggleToClear() {
        super.onCLickUiToggleToClear()
        hideSeekBar()
    }

    override fun onClickUiToggle() {
        super.onClickUiToggle()
        hideSeekBar()
    }

    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        posterImg: Int,
        bottomPro: Int,
        retryLay: Int
    ) {
        super.setAllControlsVisiblity(
            topCon,
            bottomCon,
            startBtn,
            loadingPro,
            posterImg,
            bottomPro,
            retryLay
        )
        hideSeekBar()
    }

    private fun changeUiToNoVideo() {
        // Only the normal and fullscreen screens change visibilities; other screen modes keep
        // their controls.
        when (screen) {
            Jzvd.SCREEN_NORMAL -> {
                setAllControlsVisiblity(
                    INVISIBLE,
                    INVISIBLE,
                    INVISIBLE,
                    INVISIBLE,
                    VISIBLE,
                    INVISIBLE,
                    INVISIBLE
                )
            }
            Jzvd.SCREEN_FULLSCREEN -> {
                setAllControlsVisiblity(
                    VISIBLE,
                    INVISIBLE,
                    INVISIBLE,
                    INVISIBLE,
                    VISIBLE,
                    INVISIBLE,
                    INVISIBLE
                )
            }
        }

        // Clearing the URL makes the next zccPlay take the playFirst path.
        setPlayingUrl(null)

        mediaInterface?.release()

        tipsTv?.visibility = VISIBLE
        tipsTv?.text = "当前时间无录像"

        // 设置黑色背景
        posterImageView?.setImageDrawable(null)

        resetSpeed()
    }

    /**
     * 针对第一次单独写一个方法
     * - 使用本方法播放视频认为当前没有播放视频
     */
    private fun playFirst(seekBean: SeekBean?) {
        // The offset is in seconds and is 0 for a null bean; for example, 40 becomes a 40000 ms
        // seek once playback reaches STATE_PLAYING.
        val seekPosition = seekBean?.offsetSeconds ?: 0
        // 没有播放过视频
        this.setShowSpeed(true)

        // 设置封面
        ImageLoader.load(posterImageView, seekBean?.coverUrl ?: "", false)

        setUp(seekBean?.playbackUrl ?: "", "", Jzvd.SCREEN_NORMAL)

        this.setMediaInterface(JZMediaExo::class.java)

        this.startVideoAfterPreloading()

        this.startVideo()

        // Registered after startVideo and run by onStatePlaying, so the seek happens only once
        // playing starts.
        setOnPlayingListener { seekFirstPlayingStatic(this, seekPosition) }
    }

    /**
     * 只是新的SeekBean的url地址相同
     * 那么直接更改视频的播放时间即可
     */
    private fun playSeekToPosition(seekBean: SeekBean?) {
        val seekPosition = seekBean?.offsetSeconds ?: 0

        // Only a playing video is seeked in place; STATE_NORMAL means nothing has started yet, and
        // any other state goes through playSwitch.
        if (Jzvd.STATE_PLAYING == state) {
            if (seekPosition > 0) {
                // 大于0，滚动了，必须更改播放的进度
                val position = seekPosition * 1000L + (Math.random() * 100).toInt()
                postDelayed({ seekToPositionStatic(this, position) }, 200L)
            }
        } else if (Jzvd.STATE_NORMAL == state) {
            // 第一次播放
            playFirst(seekBean)
        } else {
            // 播放结束，或者其他状态
            playSwitch(seekBean)
        }
    }

    private fun playSwitch(seekBean: SeekBean?) {
        val seekPosition = seekBean?.offsetSeconds ?: 0
        // The speed is read before changeUrl and restored in the playing callback, so the new URL
        // keeps the old rate.
        val currentSpeed = speed
        // 截屏获取封面
        screenShot(object : ScreenShotListener() {
            override fun onShot(bitmap: Bitmap) {
                // 播放之前设置显示底部封面（让切换视频时更加流畅）
                posterImageView.setImageBitmap(bitmap)
            }
        })
        // 设置视频预加载完成监听
        setOnPlayingListener { // 视频预加载完成后，寻找到指定播放的驻点
            seekToPositionStatic(this, seekPosition * 1000L)
            setSpeed(currentSpeed)
        }
        // 直接更改播放链接
        changeUrl(JZDataSource(seekBean?.playbackUrl ?: ""), 0)
    }

    /**
     * 播放视频
     */
    fun zccPlay(seekBean: SeekBean?) {
        currentSeekBean = seekBean

        if (seekBean == null) {
            changeUiToNoVideo()
            return
        }

        tipsTv?.visibility = GONE

        val videoUrl = seekBean.playbackUrl
        val seekPosition = seekBean.offsetSeconds

        Logger.log("play videoUrl ： $videoUrl")
        Logger.log("play seekPosition ： $seekPosition")

        val playingUrl = playingUrl
        // A null URL and an empty URL both count as nothing playing.
        if (playingUrl == null || StringUtils.isEmpty(playingUrl)) {
            Logger.log("play videoUrl  --->>>  first playing ")
            playFirst(seekBean)
        } else if (playingUrl == videoUrl) {
            Logger.log("play videoUrl  --->>>  playSeekToPosition  >>>  seekPosition  = $seekPosition ")
            // 只是新的SeekBean的url地址相同
            playSeekToPosition(seekBean)
        } else {
            Logger.log("play videoUrl  --->>>  playSwitch  >>>  seekPosition  = $seekPosition ")
            playSwitch(seekBean)
        }

        // Set after the play path is chosen; it captures this seekBean and replaces any earlier
        // finish listener.
        setOnFinishListener { playNextSeekBeanStatic(seekBean, this) }
    }

    /**
     * 截取当前画面
     */
    private fun screenShot(listener: OnScreenShotListener) {
        // Does nothing when there is no texture view or it yields no bitmap, so the poster keeps
        // its current image.
        textureView?.bitmap?.let { listener.onShot(it) }
    }

    fun zccStop() {
        // Only resets the speed; playback itself is not stopped here.
        resetSpeed()
    }

    /**
     * 设置播放完成监听
     */
    private fun setOnFinishListener(onFinishListener: IOnFinishListener?) {
        this.onFinishListener = onFinishListener
    }

    /**
     * 监听播放
     */
    private fun setOnPlayingListener(onPlayingListener: IOnPlayingListener?) {
        this.onPlayingListener = onPlayingListener
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        Logger.log("onStatePlaying state = $state")
        if (Jzvd.STATE_PLAYING == state) {
            // One-shot: the listener is cleared after it runs, so later returns to playing don't
            // repeat the seek.
            onPlayingListener?.also {
                it.onPlaying()
                onPlayingListener = null
            }
        }
    }

    override fun getMediaInfo() {
        super.getMediaInfo()
        if (positionListener != null && mediaInterface != null) {
            currentSeekBean?.run {
                // For example, startSecond 3600 and a position of 65500 ms give 3600 + 65 = 3665;
                // integer division drops the partial second.
                val offset = startSecond + (mediaInterface.currentPosition / 1000).toInt()
                positionListener?.invoke(offset)
            }
        }
    }


    override fun dissmissControlView() {
        super.dissmissControlView()
        if (bottomProgressBar != null) {
            // Posted so it runs on a later main-loop pass after the base dismissal, hiding the bar
            // again.
            post { hideBottomProgressStatic(this) }
        }
    }
}
