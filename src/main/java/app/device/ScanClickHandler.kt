/*
 * Opens the QR scanner on click, with options that accept every barcode format, show a prompt,
 * turn the beep off, return the barcode image and lock orientation.
 */
package app.device

import android.view.View
import com.journeyapps.barcodescanner.ScanOptions

class ScanClickHandler(
    private val fragment: DeviceListFragment,
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        val opts = ScanOptions().apply {
            setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
            addExtra("PROMPT_MESSAGE",
                "请将设备指定标识的二维码置于扫描框内")
            addExtra("BEEP_ENABLED", false)
            addExtra("BARCODE_IMAGE_ENABLED", true)
            addExtra("SCAN_ORIENTATION_LOCKED", true)
        }
        // The scan result is delivered to SetupResultCallback, the callback registered on this
        // launcher.
        fragment.scanLauncher.launch(opts)
    }
}
