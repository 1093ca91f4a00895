/*
 * Builds the connecting step of device setup: it inflates a scrolling layout, checks that its
 * required child views exist and binds only the next button. On first show it makes that button
 * finish the hosting activity. It also posts a "bind" command to the parent fragment manager under
 * the setup activity's request key at once, so the command goes out when the screen first appears
 * rather than on a tap.
 */
package app.setup

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderFragment
import app.binding.ScrollButtonBinding
import app.view.click
import com.dalrevo.guard.R
import com.dalrevo.ui.CustomButton
import com.dalrevo.ui.animation.DotView2

class SetupConnectingFragment : BaseHeaderFragment() {

    lateinit var binding: ScrollButtonBinding

    override fun getTitleValue() = "连接中"

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_setup_connecting, null, false)
        // id always holds the view being checked, so when a lookup fails the exception names the
        // first missing view; the barrier, dots, icons and tips are checked for presence only and
        // are not bound.
        var id = R.id.barrier
        if (ViewBindings.findChildViewById<Barrier>(view, R.id.barrier) != null) {
            id = R.id.btn_next
            val button = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_next)
            if (button != null) {
                id = R.id.dot_view
                if (ViewBindings.findChildViewById<DotView2>(view, R.id.dot_view) != null) {
                    id = R.id.iv_camera
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_camera) != null) {
                        id = R.id.iv_wifi
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_wifi) != null) {
                            id = R.id.tv_tips1
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_tips1) != null) {
                                id = R.id.tv_tips2
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_tips2) != null) {
                                    val root = view as ScrollView
                                    binding = ScrollButtonBinding(root, button)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // a view the layout must contain is missing
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onFirstShow(view: View) {

        arguments?.getString("qrcode")

        binding.button.click {
            activity?.finish()
        }

        val bundle = Bundle()
        bundle.putString("setup_activity_param_cmd_key", "bind")

        parentFragmentManager.setFragmentResult("setup_activity_request_key", bundle)
    }

    override fun closeActivity() {
        // Forwards a back key press with no KeyEvent to the activity, leaving the activity's own
        // key handling to decide what closing means.
        activity?.onKeyDown(KeyEvent.KEYCODE_BACK, null)
    }
}
