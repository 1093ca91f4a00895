package app.device

import android.view.View
import m0.s_2

class ScanClickHandler(
    private val fragment: DeviceListFragment,
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        // Options are rebuilt on every click and handed to scanLauncher, whose ScanResultCallback
        // receives the result.
        val opts = s_2().apply {
            b = null
            a["PROMPT_MESSAGE"] =
                "请将设备指定标识的二维码置于扫描框内"
            a["BEEP_ENABLED"] = false
            a["BARCODE_IMAGE_ENABLED"] = true
            a["SCAN_ORIENTATION_LOCKED"] = true
        }
        fragment.scanLauncher.launch(opts)
    }
}
