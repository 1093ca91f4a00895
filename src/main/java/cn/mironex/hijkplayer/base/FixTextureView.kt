package cn.mironex.hijkplayer.base

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import app.util.Logger

class FixTextureView : TextureView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 真实的视频 宽高
     */
    var mVideoWidth = 0
    var mVideoHeight = 0

    /**
     * Relayout runs only when the size actually changes. While either dimension is zero or
     * negative, onMeasure skips aspect fitting.
     */
    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        if (this.mVideoWidth != videoWidth || this.mVideoHeight != videoHeight) {
            this.mVideoWidth = videoWidth
            this.mVideoHeight = videoHeight
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For UNSPECIFIED specs this falls back to the video size, which is 0 before any size is
        // set.
        var width: Int = getDefaultSize(mVideoWidth, widthMeasureSpec)
        var height: Int = getDefaultSize(mVideoHeight, heightMeasureSpec)
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            width = widthSpecSize
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                Logger.log("TextureViewContainer onMeasure  EXACTLY both ")
                height = heightSpecSize
                // Cross-multiplying compares aspect ratios without division. For example, a
                // 1920x1080 video in a 1000x1000 view gives 1920*1000 > 1000*1080, so the height
                // becomes 1080*1000/1920 = 562.
                if (mVideoWidth * height < width * mVideoHeight) {
                    // view is wider than the video, decrease width
                    width = mVideoWidth * height / mVideoHeight
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    // view is taller than the video, decrease height
                    height = mVideoHeight * width / mVideoWidth
                }
            } else if (widthSpecMode != MeasureSpec.EXACTLY) {
                if (heightSpecMode == MeasureSpec.EXACTLY) {
                    Logger.log("TextureViewContainer onMeasure  EXACTLY heightSpecMode ")
                    //only the height is fixed, adjust the width to keep display ratio
                    height = heightSpecSize
                    val ratioWidth = mVideoWidth * height / mVideoHeight
                    // Under AT_MOST the ratio width is used only if it fits. UNSPECIFIED always
                    // takes it.
                    if (widthSpecMode != MeasureSpec.AT_MOST || ratioWidth <= widthSpecSize) {
                        width = ratioWidth
                    }
                    // otherwise there is not enough horizontal space and the width stays clamped
                } else {
                    Logger.log("TextureViewContainer onMeasure  EXACTLY neither ")
                    // neither the width nor the height are fixed, try to use actual video size
                    width = mVideoWidth
                    height = mVideoHeight
                    if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                        // too tall, decrease both width and height
                        height = heightSpecSize
                        width = height * mVideoWidth / mVideoHeight
                    }
                    // This runs after the height clamp, so a too-wide result can shrink the height
                    // a second time.
                    if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                        // too wide, decrease both width and height
                        width = widthSpecSize
                        height = mVideoHeight * width / mVideoWidth
                    }
                }
            } else {
                Logger.log("TextureViewContainer onMeasure  EXACTLY widthSpecMode ")
                //only the width is fixed, adjust the height to keep display ratio
                height = mVideoHeight * width / mVideoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // not enough vertical space, fix height instead
                    height = heightSpecSize
                }
            }
        }
        Logger.log("  vkkkkkk setMeasuredDimension  width = $width  height = $height")
        setMeasuredDimension(width, height)
    }
}
