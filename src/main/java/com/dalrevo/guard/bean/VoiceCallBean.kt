/*
 * Carries an SDP text plus a port and IP, and derives audio parameters from the SDP on demand. hz
 * finds the sampling rate and type picks a codec constant by substring. Both getters recompute on
 * each access and fall back to defaults when zlmData is null.
 */
package com.dalrevo.guard.bean

data class VoiceCallBean(
    var zlmData: String?,
    var port: Int?,
    var ip: String?
) {

    // 从 SDP 的 a=rtpmap 行读取采样率，取不到时用默认值
    val hz: Int
        get() {
            // For "a=rtpmap:8 PCMA/8000" the split on "/" gives two parts, so 8000 is returned.
            // "mpeg4-generic/44100/2" has three parts and is skipped, and a non-numeric rate
            // breaks the loop and returns DEFAULT_HZ.
            zlmData?.let { data ->
                for (line in data.split("\r\n")) {
                    if (line.contains("a=rtpmap")) {
                        val list = line.split("/")
                        if (list.size == 2) {
                            return list[1].toIntOrNull() ?: break
                        }
                    }
                }
            }
            return DEFAULT_HZ
        }

    val type: Int
        get() {
            return zlmData?.run {
                // Checks run in order and are case-sensitive, so an SDP listing both PCMA and PCMU
                // yields TYPE_PCMA.
                when {
                    contains("PCMA") -> TYPE_PCMA
                    contains("PCMU") -> TYPE_PCMU
                    contains("mpeg4-generic") -> TYPE_AAC
                    else -> TYPE_UNKNOWN
                }
            } ?: TYPE_UNKNOWN
        }

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_PCMA = 1
        const val TYPE_PCMU = 2
        const val TYPE_AAC = 3

        const val DEFAULT_HZ = 8000
    }
}
