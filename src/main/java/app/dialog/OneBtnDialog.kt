/*
 * Builds and shows a single-button dialog whose title, content, button text and back-cancel flag
 * travel in its arguments Bundle. The companion show() packs these values, skips showing when a
 * fragment with the same non-empty tag is already visible, then attaches the OK listener and
 * dismiss flag to the new instance. onCreateView inflates the layout and binds the three text
 * views. onViewCreated reads the Bundle back, hides empty title or content, and wires the button.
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
import app.binding.ThreeTextBinding
import app.util.Logger
import app.view.ViewClickUtils
import com.dalrevo.guard.R

class OneBtnDialog : BaseDialog() {

    companion object {
        fun show(
            fm: FragmentManager?,
            title: String?,
            content: String?
        ) {
            // With a null tag the duplicate check is skipped, so each call opens another dialog;
            // the dialog can be cancelled with Back and has no listener, so OK only dismisses it.
            show(fm, null, title, content, true, null)
        }

        fun show(
            fm: FragmentManager?,
            tag: String?,
            title: String?,
            content: String?,
            isBackCancelable: Boolean,
            onBtnOkClickListener: View.OnClickListener?
        ) {
            if (fm != null) {
                var needShow = false
                // A visible fragment with this tag blocks a second copy. A null or empty tag
                // always shows a new dialog.
                if (!tag.isNullOrEmpty()) {
                    val frg = fm.findFragmentByTag(tag)
                    if (frg != null && frg.isVisible) {
                        // 已经在显示不要显示了
                        Logger.debug("OneBtnDialog show : isVisible ")
                    } else {
                        needShow = true
                    }
                } else {
                    needShow = true
                }
                if (needShow) {
                    val bundle = Bundle()
                    bundle.putString("title", title)
                    bundle.putString("content", content)
                    // The button label is fixed here; callers cannot change it through either
                    // show() overload.
                    bundle.putString("btn", "确定")
                    bundle.putBoolean("isBackCancelable", isBackCancelable)
                    val dialog = OneBtnDialog()
                    dialog.arguments = bundle
                    dialog.show(fm, tag)
                    dialog.onOkClickListener = onBtnOkClickListener
                    // Because this flag is true, a supplied listener runs and then the dialog
                    // closes.
                    dialog.dismissOnOk = true
                    return
                }
            }
        }
    }

    var onOkClickListener: View.OnClickListener? = null

    /**
     * Only the value true closes the dialog after a listener runs. Null and false leave it open.
     */
    var dismissOnOk : Boolean? = null

    lateinit var binding: ThreeTextBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.base_dialog_one_btn, null, false)
        // id follows the view being looked up, so the exception names the first missing view. For
        // example, if tv_content is found but tv_ok is not, the message names tv_ok.
        var id = R.id.tv_content
        val tvContent = ViewBindings.findChildViewById<TextView>(view, R.id.tv_content)
        if (tvContent != null) {
            id = R.id.tv_ok
            val tvOk = ViewBindings.findChildViewById<TextView>(view, R.id.tv_ok)
            if (tvOk != null) {
                id = R.id.tv_title
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                if (tvTitle != null) {
                    // The cast assumes the layout root is a RelativeLayout. Any other root type
                    // throws ClassCastException.
                    binding = ThreeTextBinding(view as RelativeLayout, tvContent, tvOk, tvTitle)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title: String? = arguments?.getString("title")
        val content: String? = arguments?.getString("content")
        val btn: String? = arguments?.getString("btn")
        // If arguments is null the dialog stays cancelable, which matches the default passed by
        // the short show().
        cancelable = arguments?.getBoolean("isBackCancelable")?:true
        if (!title.isNullOrEmpty()) {
            // thirdText holds the title and firstText holds the content. Each one is hidden with
            // GONE when its string is null or empty.
            binding.thirdText.text = title
            binding.thirdText.visibility = View.VISIBLE
        } else {
            binding.thirdText.visibility = View.GONE
        }
        if (!content.isNullOrEmpty()) {
            binding.firstText.text = content
            binding.firstText.visibility = View.VISIBLE
        } else {
            binding.firstText.visibility = View.GONE
        }
        if (!btn.isNullOrEmpty()) {
            binding.secondText.text = btn
        }
        // A listener is called with the button view. With no listener the dialog always closes.
        ViewClickUtils.setOnClick(binding.secondText) {
            onOkClickListener?.let {
                it.onClick(binding.secondText)
                if(true == dismissOnOk){
                    dismiss()
                }
            }?:run{
                dismiss()
            }
            
        }
    }


}
