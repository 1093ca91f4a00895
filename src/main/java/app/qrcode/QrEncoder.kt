/*
 * Lets zxing choose the smallest matrix, then scales it up tenfold into an ARGB bitmap built from
 * a single pixel array.
 */
package app.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/**
 * Draws a barcode with zxing: each module of the matrix becomes a SCALE x SCALE square.
 */
object QrEncoder {

    private const val SCALE = 10

    /**
     * The matrix keeps its natural size (the margin comes from the hints), black on white.
     */
    @JvmStatic
    fun encode(text: String, format: BarcodeFormat, hints: Map<EncodeHintType, *>?): Bitmap {
        val matrix = MultiFormatWriter().encode(text, format, 0, 0, hints)
        val width = matrix.width * SCALE
        val height = matrix.height * SCALE
        val pixels = IntArray(width * height) {
            // Pixel index it maps to column it % width and row it / width, each divided by SCALE;
            // e.g. width 250, it 260 is pixel (10, 1), module (1, 0).
            if (matrix[it % width / SCALE, it / width / SCALE]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
