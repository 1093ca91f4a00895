package app.util

import android.content.res.Resources

/**
 * dp to pixel conversions with the system display density (no context needed).
 */
object DimenUtil {

    /** dp to whole pixels, rounded. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** dp to whole pixels, rounded. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    /** Same as [dpToPx]. */
    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp.toFloat())

    /** Same as [dpToPx]. */
    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)
}
