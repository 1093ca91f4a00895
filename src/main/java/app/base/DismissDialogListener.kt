/*
 * Stateless and reusable; which is ignored, so any button simply dismisses.
 */
package app.base

import android.content.DialogInterface

/**
 * Dialog button that only closes the dialog.
 */
class DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
