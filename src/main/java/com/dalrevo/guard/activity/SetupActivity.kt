/*
 * Runs the steps as fragments swapped into one container, with the step index held here: events
 * from the steps arrive through MultiEventListener, and back walks the index down. A single
 * response holder in SetupViewModel carries the bind result, which this screen turns into dialogs
 * or toasts, and a listener in the shared callback can cancel the running bind job; it is cleared
 * when the screen goes.
 */
package com.dalrevo.guard.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.cache.BindResultListener
import app.cache.callback
import app.dialog.OneBtnDialog
import app.player.MultiEventListener
import app.setup.SetupConnectingFragment
import app.setup.SetupQRCodeFragment
import app.setup.SetupTipsFragment
import app.setup.SetupWifiFragment
import app.toast.AppState
import app.util.Logger
import app.vm.SetupViewModel
import com.dalrevo.guard.R

/**
 * Adds a camera: the scanned code (extra "qrcode") goes through the steps tips, Wi-Fi, QR code and
 * connecting. The steps send "next" and "bind" under "setup_activity_request_key"
 * (MultiEventListener); back goes one step back and closes the screen from the first step.
 */
class SetupActivity : BaseActivity() {

    @JvmField
    var viewModel: SetupViewModel? = null

    /**
     * The scanned device code.
     */
    @JvmField
    var code: String? = null

    /**
     * Index into steps of the step shown.
     */
    var step = 0

    /**
     * Order defines the flow; step must stay within 0 to 3.
     */
    private val steps: Array<Class<out Fragment>> = arrayOf(
        SetupTipsFragment::class.java,
        SetupWifiFragment::class.java,
        SetupQRCodeFragment::class.java,
        SetupConnectingFragment::class.java
    )

    override fun getLayoutSource(): Any = R.layout.activity_setup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        // The Android factory is needed because SetupViewModel takes the Application in its
        // constructor.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(SetupViewModel::class.java)
        // May be null when the extra is absent; it is still passed on to every step.
        code = intent.getStringExtra("qrcode")
        supportFragmentManager.setFragmentResultListener("setup_activity_request_key", this, MultiEventListener(this))
        // The bind ends once it succeeds, is refused or fails; code 1 (device not online yet) keeps it trying.
        callback = BindResultListener { AppState.bindJob?.cancel() }
        viewModel?.bindLiveData?.let {
            // The dialog's button finishes the screen.
            it.onSuccess = {
                OneBtnDialog.show(supportFragmentManager, null, "绑定成功", "设备已绑定成功。", false, View.OnClickListener { finish() })
            }
            // Code 1 only logs; 2 and 3 show a dialog with a title, any other code a toast.
            it.onFailure = { errorCode, _ ->
                when (errorCode) {
                    1 -> Logger.log("waiting for device online")
                    2 -> OneBtnDialog.show(supportFragmentManager, "绑定失败", "设备已被绑定，请联系客服。")
                    3 -> OneBtnDialog.show(supportFragmentManager, "绑定失败", "无法查询到该设备信息，请联系客服。")
                    else -> showToast("绑定失败")
                }
            }
            it.onError = { _, _ ->
                showToast("绑定失败")
            }
            it.observeResponse(this, null)
        }
        refresh()
    }

    /**
     * Shows the fragment of the current step; each gets the scanned code as "qrcode".
     */
    fun refresh() {
        // A new fragment is made on each call, so going back to a step starts it afresh.
        val fragment = steps[step].newInstance()
        fragment.arguments = Bundle().apply { putString("qrcode", code) }
        // replace drops the previous step's fragment; commit runs later on the main thread.
        supportFragmentManager.beginTransaction().replace(R.id.layout_container, fragment).commit()
    }

    /**
     * Back, also from the steps' closeActivity (which passes no event).
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        if (step > 0) {
            // Example: on the QR code step (index 2), back shows the Wi-Fi step; from the tips
            // step it finishes.
            step--
            refresh()
        } else {
            finish()
        }
        // Returning true consumes back, so the system does not also close the screen.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared callback outlives the screen unless cleared here.
        callback = null
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
