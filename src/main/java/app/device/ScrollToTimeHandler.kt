/*
 * Scrolls the fragment's recycler so a target item position lands near the middle of the visible
 * range. Jumps over 3000 px are instant; shorter ones animate.
 */
package app.device

import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollToTimeHandler(private val fragment: PlaybackFragment) : (Int?) -> Unit {

    override fun invoke(it: Int?) {
        if (it != null) {
            val binding = fragment.binding
            val manager = binding.recycler.layoutManager as? LinearLayoutManager
            val firstPosition = manager?.findFirstVisibleItemPosition() ?: 0
            val lastPosition = manager?.findLastVisibleItemPosition() ?: 0
            val firstVisibleView: View? = manager?.getChildAt(0)
            // Item height is taken from the first attached child plus its vertical margins, so all
            // rows are assumed equal; with no manager or child every value is 0 and no scroll
            // happens.
            val itemHeight = (firstVisibleView?.height ?: 0) + ((firstVisibleView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                ?: 0) + ((firstVisibleView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                ?: 0)
            // Half the visible span, added so the target ends mid-screen: first 10, last 20 gives
            // 5; target 30 with 100 px rows gives (30-20+5)*100 = 1500 px down.
            val visibleCount = (lastPosition - firstPosition) / 2f
            // A target strictly between first and last is already visible, so the offset stays 0
            // and nothing scrolls.
            val offset = when {
                it >= lastPosition -> { // 向下滚动
                    (it - lastPosition + visibleCount) * itemHeight
                }

                it <= firstPosition -> { // 向上滚动
                    -((firstPosition - it + visibleCount) * itemHeight)
                }

                else -> {
                    0f
                }
            }
            // Long jumps skip animation; anything else nonzero gets a 500 ms decelerating smooth
            // scroll.
            if (Math.abs(offset) > 3000f) {
                binding.recycler.scrollBy(0, offset.toInt())
            } else if (offset != 0f) {
                binding.recycler.smoothScrollBy(
                    0,
                    offset.toInt(),
                    DecelerateInterpolator(2f),
                    500
                )
            }
        }
    }
}
