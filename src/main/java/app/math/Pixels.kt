package app.math

import kotlin.math.roundToInt

/**
 * 像素值四舍五入为整数
 */
fun toPixels(value: Float): Int = value.roundToInt()
