/*
 * Builds the about page: it inflates the layout, binds its panels and version text, and wires them
 * up on first show. onFirstShow installs success and finally handlers on the view model's version
 * live data, shows the installed version name, and makes the first two panels open web pages. The
 * third panel appears only when the stored server host differs from one fixed host. Tapping it
 * launches a version request whose result flows into that same live data, so the success handler
 * shows an upgrade dialog or a toast. getLayoutSource must run before onFirstShow, because binding
 * is only set there.
 */
package account.pwd

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.binding.FourPanelBinding
import app.click.setClickListener
import app.dialog.TwoButtonDialogFragment
import app.guard.vm.aboutVersionLatest
import app.guard.vm.AppVersionVM
import app.guard.vm.FailedCallback
import app.guard.vm.VersionCheckCallback
import app.request.RequestBuilder
import app.util.Logger
import com.tencent.mmkv.MMKV
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.AppVersionBean
import com.dalrevo.guard.bean.ServerBean
import listeners.ActionClickListener
import web.WebFragment

class AboutFragment : BaseVmPageFragment<AppVersionVM>() {

    /**
     * Assigned only in getLayoutSource; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FourPanelBinding

    override fun getTitleValue(): Any = "关于"
    override fun getViewModelClass(): Class<AppVersionVM> = AppVersionVM::class.java

    /**
     * Looks up each required child in a fixed order and moves missingId forward before each
     * lookup, so the exception names the first absent view. layout_content is checked but not kept
     * in the binding, and the root cast fails with ClassCastException if the layout root is not a
     * RelativeLayout.
     */
    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_about, null, false)
        // id of the view currently looked up, reported when it is missing
        var missingId = R.id.layout_agreement
        val firstPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_agreement)
        if (firstPanel != null) {
            missingId = R.id.layout_content
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_content) != null) {
                missingId = R.id.layout_privacy
                val secondPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_privacy)
                if (secondPanel != null) {
                    missingId = R.id.layout_update
                    val thirdPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_update)
                    if (thirdPanel != null) {
                        missingId = R.id.tv_version
                        val text = ViewBindings.findChildViewById<TextView>(view, R.id.tv_version)
                        if (text != null) {
                            val root = view as RelativeLayout
                            binding = FourPanelBinding(root, firstPanel, secondPanel, thirdPanel, text)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The handlers go on versionLive before any request is made, so results from the update panel
     * click reach them; if viewModel is null, nothing is observed.
     */
    override fun onFirstShow(view: View) {
        viewModel?.versionLive?.apply {
            onSuccess = {
                Logger.log("appVersionLiveData onSuccess:$it")
                if (it?.isNeedUpdate == true) {
                    TwoButtonDialogFragment.DialogLauncher.show(
                        parentFragmentManager,
                        "软件升级", it.desc, "升级", null,
                        ActionClickListener(this@AboutFragment, 5)
                    )
                } else {
                    showToast("当前已经是最新版")
                }
            }
            onFinally = {
                Logger.log("appVersionLiveData onComplete")
            }
        }?.observeResponse(this, null)


        // Null when the fragment has no context or the package lookup throws; the version text
        // then gets an empty string.
        val versionName = context?.let {
            try {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        binding.text.text = getString(R.string.version, versionName ?: "")

        binding.firstPanel.setClickListener {
            WebFragment.WebLauncher.open(activity, "http://203.0.113.10:8828/static/serviceAgreement.html")
        }
        binding.secondPanel.setClickListener {
            WebFragment.WebLauncher.open(activity, "http://203.0.113.10:8828/static/privacyPolicy.html")
        }

        // A decode failure is treated like no stored server, which leads to the default host
        // below.
        val bean =
            try {
                MMKV.defaultMMKV().decodeParcelable("server", ServerBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        val ip = bean?.host ?: "http://203.0.113.20:18000"
        // With the one excluded host the update panel is GONE, so it takes no clicks.
        if (ip != "http://203.0.113.30:18888") {
            binding.thirdPanel.visibility = View.VISIBLE
            binding.thirdPanel.setClickListener {
                val vm = viewModel
                if (vm != null) {
                    val scope = vm.viewModelScope
                    val liveData = vm.versionLive
                    // The request runs in viewModelScope, so it is cancelled with the view model,
                    // and its result is posted to versionLive for the handlers set above.
                    val builder = RequestBuilder<AppVersionBean>()
                    builder.request = { aboutVersionLatest() }
                    builder.onResult = VersionCheckCallback(vm)
                    builder.onFailed = FailedCallback
                    builder.launch(scope, liveData)
                }
            }
        } else {
            binding.thirdPanel.visibility = View.GONE
        }
    }

    companion object {
        const val MODE_NONE = 0
    }

}
