/*
 * Shows the tips step of adding a device. The layout is inflated and checked view by view, with id
 * tracking the view being looked up so that a missing one is named in the exception. On first show
 * the "qrcode" argument is logged and, when present, written into the model text view. The sound
 * toggle gets a PlayerClickListener, and the next button posts a "next" command to the parent
 * fragment manager under the setup activity's request key.
 */
package app.setup

import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderFragment
import app.binding.ScrollTextBinding
import app.util.Logger
import app.view.click
import com.dalrevo.guard.R
import com.dalrevo.ui.CustomButton
import listeners.PlayerClickListener

class SetupTipsFragment : BaseHeaderFragment() {

    lateinit var binding: ScrollTextBinding

    override fun getTitleValue() = "添加设备"

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_setup_tips, null, false)
        var id = R.id.btn_next
        val button = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_next)
        if (button != null) {
            id = R.id.ctv_sound
            val checkedText = ViewBindings.findChildViewById<CheckedTextView>(view, R.id.ctv_sound)
            if (checkedText != null) {
                id = R.id.iv_tip
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_tip) != null) {
                    id = R.id.tv_model
                    val text = ViewBindings.findChildViewById<TextView>(view, R.id.tv_model)
                    if (text != null) {
                        id = R.id.tv_tips1
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_tips1) != null) {
                            id = R.id.tv_tips2
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_tips2) != null) {
                                val root = view as ScrollView
                                // The tv_model view is bound as text; the tip image and both tips
                                // text views are required but not bound.
                                binding = ScrollTextBinding(root, button, checkedText, text)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // a view the layout must contain is missing
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Read from arguments on first show; stays null when no "qrcode" argument was passed.
     */
    private var qrContent: String? = null

    override fun onFirstShow(view: View) {

        qrContent = arguments?.getString("qrcode")
        Logger.log("qrContent:${qrContent}")
        val qr = qrContent

        // Without the argument the model text keeps whatever the layout gives it.
        qr?.let { binding.text.text = it }
        binding.checkedText.setOnClickListener(PlayerClickListener(this, 4))
        binding.button.click {

            val bundle = Bundle()
            bundle.putString("setup_activity_param_cmd_key", "next")
            parentFragmentManager.setFragmentResult("setup_activity_request_key", bundle)
        }
    }

}
