/*
 * Picks the text for an error code and shows it as a short toast, replacing any earlier one.
 */
package app.toast

import android.widget.Toast
import app.App2

/**
 * Toasts for request errors, shown one at a time through ToastHolder.
 */
object ToastUtils {
    /**
     * Shows the message for an error code of ApiUtils.handleException: no connection to the
     * server, a timeout, or any other failure with its code.
     */
    @JvmStatic
    fun showErrorCode(code: Int?) {
        // A null code falls to else and prints as null inside the parentheses.
        val msg = when (code) {
            1000011 -> "无法连接服务器"
            1000012 -> "连接服务器超时"
            else -> "网络请求失败($code)"
        }
        // Cancelling first makes a new error replace the shown toast instead of queuing behind it.
        ToastHolder.toast?.cancel()
        ToastHolder.toast = Toast.makeText(App2.contextHolder, msg, Toast.LENGTH_SHORT).also { it.show() }
    }
}
