/*
 * Describes a playback point: an offset in seconds, playback and cover URLs, start and end time
 * strings and a range of seconds, optionally linked to a following SeekBean.
 */
package com.dalrevo.guard.bean.playback

data class SeekBean(
    var offsetSeconds: Int = 0,
    var playbackUrl: String? = null,
    var coverUrl: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var startSecond: Int = 0,
    var endSecond: Int = 0,
    var nextSeekBean: SeekBean? = null
) {
    /**
     * Includes nextSeekBean's own text, so the output nests one level for each linked bean.
     */
    override fun toString(): String {
        return "SeekBean(offsetSeconds=$offsetSeconds, playbackUrl=$playbackUrl, coverUrl=$coverUrl, startTime=$startTime, endTime=$endTime, startSecond=$startSecond, endSecond=$endSecond, nextSeekBean=$nextSeekBean)"
    }
}
