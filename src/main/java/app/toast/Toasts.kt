/*
 * Builds a two-button dialog on the given activity: the negative button gets DismissDialogListener
 * and the positive one GoToPermissionSettingsListener, built with the same activity.
 */
package app.toast

import android.app.Activity
import android.app.AlertDialog
import app.base.DismissDialogListener
import app.base.GoToPermissionSettingsListener

/**
 * Hints shown to the user.
 */
object Toasts {
    /**
     * Tells that the app's permissions are granted or withdrawn in the system settings and offers
     * to open this app's page there. Nothing shows without a live activity.
     */
    @JvmStatic
    fun showPermissionTip(activity: Activity?) {
        // A finishing activity's window is going away, so no dialog is built on it.
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage("应用权限请在系统设置中开启或关闭")
            .setNegativeButton("知道了", DismissDialogListener())
            .setPositiveButton("去设置", GoToPermissionSettingsListener(activity))
            .show()
    }
}
