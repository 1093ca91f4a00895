/*
 * After a successful save, logs the reply, publishes the held result string under
 * "edit_channel_name" in the parent fragment manager, toasts success and closes the dialog.
 */
package app.device

import android.os.Bundle
import app.util.Logger

class SaveSuccessHandler(private val result: String, private val dialog: EditChannelNameDialog) : (String?) -> Unit {

    override fun invoke(it: String?) {
        Logger.log("onSuccess $it")
        val bundle = Bundle().apply {
            putString("result", result)
        }
        dialog.parentFragmentManager.setFragmentResult("edit_channel_name", bundle)
        dialog.showToast("修改成功")
        dialog.dismiss()
    }
}
