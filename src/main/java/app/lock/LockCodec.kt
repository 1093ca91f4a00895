/*
 * Singleton holding named lock states, shared Empty wrappers for the locked and unlocked states, a
 * fixed server list, and encoders that compress 16-bit PCM to 8-bit A-law or mu-law. Each encoder
 * picks a segment from 0 to 7 using SEGMENT_END and puts it in bits 4 to 6, above four magnitude
 * bits shifted by that segment. It then XORs the result with a mask chosen by the sample's sign.
 */
package app.lock

import com.dalrevo.guard.bean.ServerBean
import state.LockState

object LockCodec {
    val UNLOCK_FAIL = LockState("UNLOCK_FAIL")
    val LOCKED = LockState("LOCKED")
    val UNLOCKED = LockState("UNLOCKED")

    val lockedResult = Empty(LOCKED)
    val unlockedResult = Empty(UNLOCKED)

    /**
     * Builds fresh ServerBean objects on each call and returns a new mutable list holding only the
     * entries with ids 1 and 3.
     */
    fun getServers(): MutableList<ServerBean> {
        val server1 = ServerBean().apply {
            id = 1
            name = "Example Site A"
            host = "http://203.0.113.10:18000"
        }
        val server3 = ServerBean().apply {
            id = 3
            name = "Example Site B"
            host = "http://203.0.113.20:18000"
        }
        val server4 = ServerBean().apply {
            id = 4
            name = "Example Site C"
            host = "http://203.0.113.30:18888"
            host_video = "http://203.0.113.31:8083"
        }
        val server5 = ServerBean().apply {
            id = 4
            name = "dev38"
            host = "http://172.16.1.38:18080"
        }
        val server6 = ServerBean().apply {
            id = 5
            name = "dev145"
            host = "http://203.0.113.45:18080"
        }


        return mutableListOf(server1, server3)
    }

    /**
     * Upper magnitude bound of segment j is 2^(8+j) - 1, from 255 up to 32767; since this is a
     * var, changing it alters both encoders.
     */
    var SEGMENT_END = shortArrayOf(
        0x00FF.toShort(),
        0x01FF.toShort(),
        0x03FF.toShort(),
        0x07FF.toShort(),
        0x0FFF.toShort(),
        0x1FFF.toShort(),
        0x3FFF.toShort(),
        0x7FFF.toShort()
    )

    /**
     * Writes one byte per sample; both arrays need at least numSamples entries, and a numSamples
     * of zero or less writes nothing.
     */
    @JvmStatic
    fun encodeALaw(pcm16: ShortArray, pcmALaw: ByteArray, numSamples: Int) {
        for (i in 0 until numSamples) {
            val pcm_val: Int
            val mask: Int
            var seg: Int
            val aLaw: Int
            var pcm16Sample = pcm16[i].toInt()

            // Negative samples map to -x - 1, so -1 gives 0 and -32768 gives 32767, keeping every
            // magnitude within 0..32767.
            if (pcm16Sample >= 0) {
                pcm_val = pcm16Sample
                mask = 0xD5 // sign (7th) bit = 1
            } else {
                pcm_val = -pcm16Sample - 1
                mask = 0x55 // sign bit = 0
            }

            // Convert the scaled magnitude to segment number.
            seg = 8
            for (j in 0..7) {
                if (pcm_val <= SEGMENT_END[j]) {
                    seg = j
                    break
                }
            }

            // Combine the sign, segment, and quantization bits.
            if (seg >= 8) {
                // out of range, return maximum value.
                pcmALaw[i] = (0x7F xor mask).toByte()
            } else {
                aLaw = seg shl 4

                // Segments 0 and 1 share a step of 16, so both shift by 4; sample 1000 lands in
                // segment 2, (1000 shr 5) and 0xF = 15, and 0x2F xor 0xD5 = 0xFA.
                val pcmVal1 = if (seg < 2) {
                    pcm_val shr 4 and 0xF
                } else {
                    pcm_val shr seg + 3 and 0xF
                }
                val aLaw1 = aLaw or pcmVal1
                pcmALaw[i] = (aLaw1 xor mask).toByte()
            }
        }
    }

    @JvmStatic
    fun encodeMuLaw(pcm16: ShortArray, pcmMuLaw: ByteArray, numSamples: Int) {
        for (i in 0 until numSamples) {
            val pcm_val: Int
            val mask: Int
            var seg: Int
            val uLaw: Int
            var pcm16Sample = pcm16[i].toInt()

            if (pcm16Sample < 0) {
                pcm_val = 132 - pcm16Sample
                mask = 0x7F // sign bit = 0
            } else {
                pcm_val = 132 + pcm16Sample
                mask = 0xFF // sign (7th) bit = 1
            }

            // Convert the scaled magnitude to segment number.
            seg = 8
            // A biased magnitude above 32767, such as sample 32700 giving 32832, leaves seg at 8
            // and clips to 0x80, or to 0x00 for negative samples.
            for (j in 0..7) {
                if (pcm_val <= SEGMENT_END[j]) {
                    seg = j;
                    break;
                }
            }

            // Combine the sign, segment, and quantization bits.
            if (seg >= 8) {
                // out of range, return maximum value.
                pcmMuLaw[i] = (0x7F xor mask).toByte()
            } else {
                uLaw = seg shl 4
                // Infix shr and and bind looser than +, so this reads (pcm_val shr (seg + 3)) and
                // 0xF; sample 1000 plus the 132 bias gives 1132, segment 3, 1132 shr 6 = 17, low
                // bits 1, and 0x31 xor 0xFF = 0xCE.
                val uLaw1 = uLaw or (pcm_val shr seg + 3 and 0xF)
                pcmMuLaw[i] = (uLaw1 xor mask).toByte();
            }
        }
    }

}
