/*
 * Recomputes the timeline scale on every layout pass with a positive height; the listener is never
 * removed.
 */
package app.playback.ui

import android.view.ViewTreeObserver
import com.dalrevo.guard.ui.TimeScrollView

/**
 * 按控件高度计算时间轴的比例：一屏显示 9 格，每格 300 秒
 */
class TimeScrollLayoutListener(private val view: TimeScrollView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val height = view.height
        if (height <= 0) return
        view.baseHeight = height
        view.itemHeight = height / 9
        // secondPerPx: 秒 -> 像素；pixelScale: 像素 -> 秒，两者互为倒数
        view.secondPerPx = view.itemHeight / 300f
        // E.g. height 900 gives itemHeight 100, secondPerPx 1/3 and pixelScale 3.0.
        view.pixelScale = 300.0 / view.itemHeight
    }
}
