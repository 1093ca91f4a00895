/*
 * Shows a QR code that carries Wi-Fi credentials for a device to scan during setup. The ssid and
 * password arrive as a fragment result under "qrcode_fragment_request_key"; each result stores
 * them and rebuilds the code, and a build also runs on first show and on each retry. The "qrcode"
 * argument picks the payload format, and encoding runs through a Loader tied to the fragment's
 * lifecycle scope before the bitmap goes into the bound image. Tapping the image toggles it
 * between full and 0.8 scale, and the next button posts a "next" command to the setup activity.
 */
package app.setup

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderFragment
import app.binding.ScrollButtonPanelBinding
import app.ui.click.HeardPromptClickListener
import app.codec.Compressor
import app.loader.Loader
import app.qrcode.QrEncoder
import app.view.ClickListenerWrapper
import app.view.click
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.setup.WifiJsonEZ
import com.dalrevo.ui.CustomButton
import java.util.EnumMap

class SetupQRCodeFragment : BaseHeaderFragment() {

    lateinit var binding: ScrollButtonPanelBinding

    /**
     * Set only by the fragment result listener; both stay null until the first result arrives, so
     * the first-show build uses nulls.
     */
    var ssid: String? = null
    var password: String? = null
    var scaled = false
    var qrCode: String? = null

    override fun getTitleValue() = "扫描二维码"

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_setup_qrcode, null, false)
        var id = R.id.btn_next
        val button = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_next)
        if (button != null) {
            id = R.id.ctv_sound
            val checkedText = ViewBindings.findChildViewById<CheckedTextView>(view, R.id.ctv_sound)
            if (checkedText != null) {
                id = R.id.iv_qr_code
                val image = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_qr_code)
                if (image != null) {
                    val root = view as ScrollView
                    // The root ScrollView is passed twice, so innerScroll, which provideContent
                    // returns, is the root itself; on this failure branch id moves to tv_tips1
                    // after the check so the exception names it.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_tips1) != null) {
                        binding = ScrollButtonPanelBinding(root, button, checkedText, image, root)
                        return root
                    }
                    id = R.id.tv_tips1
                }
            }
        }
        // a view the layout must contain is missing
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun provideContent() = binding.innerScroll

    override fun onFirstShow(view: View) {

        qrCode = arguments?.getString("qrcode")

        // Registered with this fragment as lifecycle owner; every later result overwrites both
        // fields, with null when a key is absent, and redraws the code.
        parentFragmentManager.setFragmentResultListener("qrcode_fragment_request_key", this) { _, bundle ->
            ssid = bundle.getString("ssid")
            password = bundle.getString("password")
            generateQRCode()
        }

        binding.checkedText.setOnClickListener(HeardPromptClickListener(this, 4))
        binding.image.setOnClickListener(ClickListenerWrapper {
            // scaled starts false with the image at full size, so the first tap shrinks it to 0.8
            // over 250 ms. Taps then alternate with growing back to 1.0 over 200 ms.
            if (!scaled) {
                val valueAnimator = ValueAnimator.ofFloat(1F, 0.8F)
                valueAnimator.duration = 250
                valueAnimator.addUpdateListener(ScaleAnimationListener(this))
                valueAnimator.start()
            } else {
                val animator = ObjectAnimator.ofFloat(binding.image, "scaleX", 0.8F, 1.0F)
                val animator2 = ObjectAnimator.ofFloat(binding.image, "scaleY", 0.8F, 1.0F)
                animator.duration = 200
                animator2.duration = 200
                animator.start()
                animator2.start()
            }
            scaled = !scaled
        })

        binding.button.click {
            val bundle = Bundle()
            bundle.putString("setup_activity_param_cmd_key", "next")

            parentFragmentManager.setFragmentResult("setup_activity_request_key", bundle)
        }

        generateQRCode()
    }

    override fun onRetry() {
        generateQRCode()
    }

    override fun closeActivity() {
        activity?.onKeyDown(KeyEvent.KEYCODE_BACK, null)
    }

    fun generateQRCode() {
        stateLayout?.showLoading()
        val loader = Loader<Bitmap?>()
        loader.loadAsync = {
            try {
                // A qrCode containing "ZCCEZ" selects a JSON payload in which a null ssid or
                // password becomes an empty string; any other value, null included, selects the
                // compressed text form.
                val text = if (qrCode?.contains("ZCCEZ") == true) {
                    val wifi = WifiJsonEZ()
                    wifi.s = ssid ?: ""
                    wifi.p = password ?: ""
                    wifi.r = 0
                    Gson().toJson(wifi)
                } else {
                    // Nulls are interpolated as text here: with no result yet the input is
                    // "S:null;P:null;C:3344" before compression and the "1/1;" prefix.
                    val textContent = "S:$ssid;P:$password;C:3344"
                    val stringByteArray = Compressor.compress(textContent.toByteArray(Charsets.UTF_8))
                    "1/1;" + String(stringByteArray, Charsets.UTF_8)
                }
                val hintMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
                // Requests a margin of zero around the code.
                hintMap[EncodeHintType.MARGIN] = 0
                QrEncoder.encode(text, BarcodeFormat.QR_CODE, hintMap)
            } catch (ex: java.lang.Exception) {
                null
            }
        }
        loader.onSuccess = {
            stateLayout?.showContent()
            if (it != null && !it.isRecycled)
                binding.image.setImageBitmap(it)
        }
        loader.onError = { _, _ ->
            stateLayout?.showError()
        }
        loader.onComplete = {}
        loader.load(lifecycleScope)
    }
}
