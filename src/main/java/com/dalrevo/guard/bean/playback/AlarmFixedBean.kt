/*
 * Describes a span from startSecond to endSecond with an item height; isFixedHeight is true unless
 * it is passed.
 */
package com.dalrevo.guard.bean.playback

data class AlarmFixedBean(
    var isFixedHeight: Boolean = true,
    var itemHeight: Int = 0,
    var totalSecond: Int = 0,
    var startSecond: Int = 0,
    var endSecond: Int = 0
) {
    /**
     * Prints all five properties in the order they are declared.
     */
    override fun toString(): String {
        return "AlarmFixedBean(isFixedHeight=$isFixedHeight, itemHeight=$itemHeight, totalSecond=$totalSecond, startSecond=$startSecond, endSecond=$endSecond)"
    }
}
