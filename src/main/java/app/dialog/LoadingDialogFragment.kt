/*
 * Shows a small centered loading dialog that holds only a progress bar. configureDialog shapes the
 * window, and onCreateView inflates and checks the layout.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseDialog
import com.dalrevo.guard.R

class LoadingDialogFragment : BaseDialog() {

    /**
     * Sizes the window to its content and centers it. It also turns off background dimming and
     * clears the window background, so only the layout shows.
     */
    override fun configureDialog() {
        dialog?.window?.apply {
            attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER

                dimAmount = 0.0f
                // Reassigning attributes passes the changed params back through the window's
                // setter, which applies them.
                attributes = this
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = layoutInflater.inflate(R.layout.base_dialog_loading, null, false)
        val id: Int = R.id.progressBar3
        // The progress bar is only checked for presence; if the id is missing, creation fails at
        // once with the resource name in the message.
        ViewBindings.findChildViewById<ProgressBar>(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources!!.getResourceName(id)
                )
            )
        // The layout root must be a RelativeLayout, or this cast throws.
        val rootView = view as RelativeLayout
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


    }
}
