/*
 * Compresses the whole input in one pass; the result is ASCII bytes.
 */
package app.codec

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.util.zip.Deflater

/**
 * Shrinks the provisioning text for the QR code: deflated, then Base64 so it stays text.
 */
object Compressor {

    @JvmStatic
    fun compress(data: ByteArray): ByteArray {
        val deflater = Deflater(Deflater.BEST_COMPRESSION)
        deflater.setInput(data)
        deflater.finish()
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(256)
        while (!deflater.finished()) {
            // Each deflate call fills at most 256 bytes, so looping until finished drains all
            // output after finish.
            out.write(buffer, 0, deflater.deflate(buffer))
        }
        deflater.end()
        // NO_WRAP keeps the Base64 text free of line breaks.
        return Base64.encode(out.toByteArray(), Base64.NO_WRAP)
    }
}
