/*
 * Lets the user pick a Wi-Fi network and enter its password, then passes the choice on as fragment
 * results. Tapping the network row opens WifiListFragment through wifiResultLauncher, whose
 * callback fills ssid, bssid, password and the matching views. Next is enabled only while the
 * password box has text. On tap it posts a "next" command and the network details under two
 * separate request keys on parentFragmentManager.
 */
package app.setup

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import account.pwd.PasswordVisibilityListener
import app.base.BaseHeaderFragment
import app.util.ViewClickUtils
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.databinding.FragmentSetupWifiBinding

class SetupWifiFragment : BaseHeaderFragment() {
    /**
     * Lateinit and assigned in getLayoutSource, so any access before that has run throws.
     */
    lateinit var binding: FragmentSetupWifiBinding
    @JvmField
    var ssid: String? = null
    @JvmField
    var bssid: String? = null
    private var password: String? = null
    override val title: String
        get() = "连接WiFi"

    @SuppressLint("SetTextI18n")
    private val wifiResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r: ActivityResult ->
            if (r.resultCode == Activity.RESULT_OK) {
                // An OK result must carry an Intent, or the !! throws; WifiListFragment's item
                // click always attaches one.
                val data: Intent = r.data!!
                bssid = data.getStringExtra("bssid")
                // A missing or empty bssid clears the selection, so Next then only shows the
                // select-WiFi toast until another network is picked.
                if (TextUtils.isEmpty(bssid)) {
                    ssid = ""
                    password = ""
                    binding.tvWifiSsid.text = ssid
                    binding.edPassword.setText(password)
                } else {
                    ssid = data.getStringExtra("ssid")
                    // WifiListFragment sends an empty password, so picking a network empties the
                    // box. afterTextChanged then fires with length 0 and Next stays disabled until
                    // a password is typed.
                    password = data.getStringExtra("password")
                    binding.tvWifiSsid.text = ssid
                    binding.edPassword.setText(password)
                }
            }
        }

    @SuppressLint("SetTextI18n")
    override fun onFirstShow(view: View) {
        requestPermissions(
            permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            action = SsidLoader(this)
        )
        ViewClickUtils.setOnClick(binding.layoutWifiName) {
            BaseCommonActivity.launchHost(wifiResultLauncher, activity, WifiListFragment::class.java, null)
        }
        binding.cbShowPassword.setOnCheckedChangeListener(PasswordVisibilityListener(this))
        binding.edPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0; typing one character enables Next and
                // deleting it disables it again.
                val length = s?.length ?: 0
                binding.btnNext.isEnabled = length > 0
            }
        })
        ViewClickUtils.setOnClick(binding.btnNext) {
            if (ssid.isNullOrEmpty()) {
                showToast("请选择WiFi")
            } else {
                // Read at click time, so anything typed wins over the value set by the list
                // result.
                password = binding.edPassword.text.toString()
                parentFragmentManager.setFragmentResult(
                    "setup_activity_request_key",
                    Bundle().also { bundle -> bundle.putString("setup_activity_param_cmd_key", "next") })
                parentFragmentManager.setFragmentResult(
                    "qrcode_fragment_request_key", Bundle().also { bundle ->
                        bundle.putString("ssid", ssid)
                        bundle.putString("bssid", bssid)
                        bundle.putString("password", password)
                    })
            }
        }
    }

    /**
     * Simulates a Back key press with a null event instead of finishing directly; nothing happens
     * if the fragment has no activity.
     */
    override fun closeActivity() {
        activity?.onKeyDown(KeyEvent.KEYCODE_BACK, null)
    }

    override fun getLayoutSource(): Any {
        return FragmentSetupWifiBinding.inflate(layoutInflater).also {
            binding = it
        }.root
    }

}
