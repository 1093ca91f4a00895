/*
 * Shows an agreement dialog that the user can close only through its two buttons, and reports the
 * choice to the parent fragment manager. The choice is a Bundle with a boolean "result" under
 * "agreement_dialog_request_key": false from the cancel text, true from the ok text, and both then
 * dismiss. The body text comes from a string resource, with clickable spans on two bracketed
 * labels that open web pages. onCreateView sets binding, which onViewCreated then relies on.
 */
package account.pwd

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.base.BaseDialog
import app.binding.ThreeTextBinding
import app.click.setClickListener
import com.dalrevo.guard.R
import web.WebFragment

class AgreementDialog : BaseDialog() {

    /**
     * Assigned in onCreateView; onViewCreated reads it afterwards.
     */
    lateinit var binding: ThreeTextBinding

    /**
     * Back presses and touches outside the dialog do not close it. The transparent window
     * background lets the layout's own shape show.
     */
    override fun configureDialog() {
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's layoutInflater and no parent, ignoring the supplied
        // inflater and container. Each lookup moves missingId forward so the exception names the
        // first absent view. tv_title must exist but is not kept in the binding.
        val view = layoutInflater.inflate(R.layout.dialog_agreement, null, false)
        // id of the view currently looked up, reported when it is missing
        var missingId = R.id.tv_cancel
        val firstText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_cancel)
        if (firstText != null) {
            missingId = R.id.tv_content
            val secondText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_content)
            if (secondText != null) {
                missingId = R.id.tv_ok
                val thirdText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_ok)
                if (thirdText != null) {
                    missingId = R.id.tv_title
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                        val root = view as RelativeLayout
                        binding = ThreeTextBinding(root, firstText, secondText, thirdText)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.firstText.setClickListener {
            val result = Bundle().apply {
                putBoolean("result", false)
            }
            // A listener registered for this key on the parent fragment manager receives false;
            // the dialog closes right after.
            parentFragmentManager.setFragmentResult(
                "agreement_dialog_request_key",
                result
            )
            dismiss()
        }

        binding.thirdText.setClickListener {
            val result = Bundle().apply {
                putBoolean("result", true)
            }
            // Same key as the cancel path, but with true, so one listener tells the two outcomes
            // apart by the boolean.
            parentFragmentManager.setFragmentResult(
                "agreement_dialog_request_key",
                result
            )
            dismiss()
        }

        val agreementLabel = "《服务协议》"
        val privacyLabel = "《隐私政策》"
        val contentText = getString(R.string.agreement_content)

        val spannableBuilder = SpannableStringBuilder()
        spannableBuilder.append(contentText)

        val openServiceAgreement = object : ClickableSpan() {
            // requireActivity throws IllegalStateException if the link is tapped after the
            // fragment is detached.
            override fun onClick(widget: View) {
                WebFragment.WebLauncher.open(
                    requireActivity(),
                    "http://203.0.113.10:8828/static/serviceAgreement.html"
                )
            }
        }
        // indexOf returns -1 when the label is absent, which gets no link. Example: label at 5 in
        // a 20-char text gives the span 5 to 11.
        val serviceStart = contentText.indexOf(agreementLabel)
        if (serviceStart >= 0) {
            val serviceEnd = serviceStart + agreementLabel.length
            if (serviceEnd <= contentText.length) {
                spannableBuilder.setSpan(
                    openServiceAgreement,
                    serviceStart,
                    serviceEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        val openPrivacy = object : ClickableSpan() {
            // Same detachment rule as the service link; only the page opened differs.
            override fun onClick(widget: View) {
                WebFragment.WebLauncher.open(
                    requireActivity(),
                    "http://203.0.113.10:8828/static/privacyPolicy.html"
                )
            }
        }
        val privacyStart = contentText.indexOf(privacyLabel)
        // Same bounds rule as the service label: only a missing label gets no link.
        if (privacyStart >= 0) {
            val privacyEnd = privacyStart + privacyLabel.length
            if (privacyEnd <= contentText.length) {
                spannableBuilder.setSpan(
                    openPrivacy,
                    privacyStart,
                    privacyEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Without LinkMovementMethod the spans would be drawn but taps would not reach their
        // onClick.
        binding.secondText.movementMethod = LinkMovementMethod.getInstance()
        binding.secondText.text = spannableBuilder
    }

    companion object {
        const val MODE_NONE = 0
    }
}
