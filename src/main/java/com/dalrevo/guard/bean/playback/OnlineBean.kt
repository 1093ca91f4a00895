/*
 * Describes a span of seconds with an item height, tagged by a type code from the companion
 * constants.
 */
package com.dalrevo.guard.bean.playback

data class OnlineBean(
    var type: Int = 0,
    var itemHeight: Int = 0,
    var totalSecond: Int = 0,
    var startSecond: Int = 0,
    var endSecond: Int = 0
) {
    /**
     * The default type of 0 equals TYPE_EMPTY; -1 marks offline and 1 marks online.
     */
    companion object {
        const val TYPE_OFFLINE = -1
        const val TYPE_EMPTY = 0
        const val TYPE_ONLINE = 1
    }

    override fun toString(): String {
        return "OnlineBean(type=$type, itemHeight=$itemHeight, totalSecond=$totalSecond, startSecond=$startSecond, endSecond=$endSecond)"
    }
}
