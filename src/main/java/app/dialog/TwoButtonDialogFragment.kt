/*
 * Shows a dialog with a title, content, OK and Cancel, all set up from argument strings.
 * DialogLauncher builds the argument bundle, shows the fragment and then sets the OK listener.
 * onCreateView binds the four text views, and onViewCreated fills them and wires the clicks. The
 * companion show adapts a plain (Int) -> Unit into that listener.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import app.base.BaseDialog
import app.click.ViewClickUtils
import app.databinding.BaseDialogTwoBtnBinding
import com.dalrevo.guard.R

class TwoButtonDialogFragment : BaseDialog() {

    /**
     * Runs when OK is tapped. While it is null, OK just dismisses.
     */
    var onOkClickListener: View.OnClickListener? = null
    /**
     * Only true closes the dialog after a non-null OK listener runs. Both null and false keep the
     * dialog open.
     */
    var isOkDismissEnabled: Boolean? = null
    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: BaseDialogTwoBtnBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.base_dialog_two_btn, null, false)
        // Binds each required child view; the id of the first missing one is reported
        var id = R.id.tv_cancel
        val tvCancel = ViewBindings.findChildViewById<TextView>(view, id)
        if (tvCancel != null) {
            id = R.id.tv_content
            val tvContent = ViewBindings.findChildViewById<TextView>(view, id)
            if (tvContent != null) {
                id = R.id.tv_ok
                val tvOk = ViewBindings.findChildViewById<TextView>(view, id)
                if (tvOk != null) {
                    id = R.id.tv_title
                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvTitle != null) {
                        val root = view as RelativeLayout
                        binding = BaseDialogTwoBtnBinding(root, tvCancel, tvContent, tvOk, tvTitle)
                        return root
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(id))
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each missing argument, or an absent arguments bundle, gives null. Null here means the
        // default behavior for that view.
        val title = arguments?.getString("title")
        val content = arguments?.getString("content")
        val okText = arguments?.getString("okText")
        val cancelText = arguments?.getString("cancelText")
        // Defaults to true only when there is no arguments bundle at all. A bundle without the key
        // gives false.
        cancelable = arguments?.getBoolean("isBackCancelable") ?: true

        // A null or empty title hides its view, so no blank row is left. The content view below
        // follows the same rule.
        if (title.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.text = title
            binding.tvTitle.visibility = View.VISIBLE
        }

        if (content.isNullOrEmpty()) {
            binding.tvContent.visibility = View.GONE
        } else {
            binding.tvContent.text = content
            binding.tvContent.visibility = View.VISIBLE
        }

        // Button labels change only when a non-empty text is given; otherwise the layout's own
        // text stays.
        if (!okText.isNullOrEmpty()) {
            binding.tvOk.text = okText
        }

        if (!cancelText.isNullOrEmpty()) {
            binding.tvCancel.text = cancelText
        }

        ViewClickUtils.setOnClick(binding.tvCancel) {
            dismiss()
        }

        // The listener is read at tap time, not at setup. So setting it after the dialog is shown
        // still works.
        ViewClickUtils.setOnClick(binding.tvOk) {
            if (onOkClickListener == null) {
                dismiss()
            } else {
                onOkClickListener?.onClick(binding.tvOk)
                if (isOkDismissEnabled == true) {
                    dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * The fixed value the companion show passes to its onClick; no other index is ever
         * produced.
         */
        const val DEFAULT_INDEX = 0

        /** Shows the dialog; a tap on OK hands DEFAULT_INDEX to [onClick]. */
        fun show(
            fragmentManager: FragmentManager?, title: String?, content: String?, okText: String?,
            cancelText: String?, onClick: (Int) -> Unit
        ) = DialogLauncher.show(fragmentManager, title, content, okText, cancelText) { onClick(DEFAULT_INDEX) }
    }

    /**
     * Does nothing when fragmentManager is null. Every dialog it shows can be closed with back,
     * and it closes after its OK listener runs.
     */
    object DialogLauncher {
        fun show(
            fragmentManager: FragmentManager?, title: String?, content: String?, okText: String?,
            cancelText: String?, listener: View.OnClickListener?
        ) {
            fragmentManager?.also {
                Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                    putString("okText", okText)
                    putString("cancelText", cancelText)
                    putBoolean("isBackCancelable", true)
                }.also { bundle ->
                    TwoButtonDialogFragment().apply {
                        arguments = bundle
                        // The listener and the dismiss flag are set after showDialog. This is fine
                        // because both are read only when OK is tapped.
                        showDialog(it)
                        onOkClickListener = listener
                        isOkDismissEnabled = true
                    }
                }
            }
        }
    }

}
