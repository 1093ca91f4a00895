/*
 * Toggles voice capture on a click. When not recording, it starts recording if RECORD_AUDIO is
 * granted; while recording, it stops the live session.
 */
package app.guard

import android.Manifest
import android.view.View
import androidx.core.content.ContextCompat
import app.base.UnitAction
import com.dalrevo.guard.useless.JZLiveActivity

class RecordAudioClickHandler(private val activity: JZLiveActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (!activity.isRecording) {
            val start = StartRecordingAction(activity)
            val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
            // denied is true if any requested permission is not granted.
            val denied = permissions.any {
                ContextCompat.checkSelfPermission(activity, it) !=
                    android.content.pm.PackageManager.PERMISSION_GRANTED
            }
            if (!denied) {
                start()
            } else {
                // Without the permission, start is saved as pendingAction before the request is
                // launched, so it is kept while the permission result is pending.
                activity.pendingAction = UnitAction(start)
                activity.permissionLauncher.launch(permissions)
            }
        } else {
            activity.stopLive()
        }
    }
}
