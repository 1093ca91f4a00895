/*
 * Mutable holder for one recorded segment: start and end as strings and as second counts, plus
 * playback and cover URLs, with nothing here linking the string times to the seconds.
 */
package com.dalrevo.guard.bean

class RecordBean {
    var app: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var playbackUrl: String? = null
    var coverUrl: String? = null
    var startSecond = 0
    var endSecond = 0
    override fun toString(): String {
        // endSecond prints under the label endTimeInt.
        return "RecordBean{" +
                "app='" + app + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", playbackUrl='" + playbackUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", startSecond=" + startSecond +
                ", endTimeInt=" + endSecond +
                '}'
    }
}
