/*
 * Builds the account profile page: it inflates a layout, checks that every required child view
 * exists, and wraps them in a DetailFormBinding stored in the lateinit binding field.
 * onContentReady and onFirstShow both read binding, which only getLayoutSource assigns, so calling
 * them before it throws UninitializedPropertyAccessException. onContentReady sets up the taps:
 * four entries open other pages through BaseCommonActivity.startHost, one starts a QR scan behind
 * a camera-permission prompt, and the button logs out. onFirstShow puts the logged-in username
 * into the view model's live data and mirrors it onto the title text view.
 */
package app.device

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.binding.DetailFormBinding
import app.vm.StringLiveViewModel
import account.pwd.AboutFragment
import account.pwd.HelpFragment
import account.pwd.PermissionFragment
import com.tencent.mmkv.MMKV
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.LoginActivity
import com.dalrevo.ui.CustomButton
import com.dalrevo.ui.ItemLayout
import app.ui.callback.ResultCallback
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import app.dialog.TwoButtonDialogFragment
import app.view.ClickListenerWrapper
import app.ext.click

class ProfileFragment : BaseVmPageFragment<StringLiveViewModel>() {

    //用于扫描二维码的activityResultLauncher
    // A scanned code opens SetupActivity (ResultCallback's profile branch); a cancelled scan does nothing.
    val scanLauncher =
        registerForActivityResult(ScanContract(), ResultCallback(this, 2))

    /**
     * Looks up the eight children in a fixed order and stops at the first one that is absent.
     * missingId is updated before each lookup, so the exception names exactly that view. For
     * example, if layout_about is absent, btn_login_out and iv_avatar pass and the message carries
     * layout_about. Only when every lookup succeeds is binding assigned and its root returned. The
     * root is cast to NestedScrollView, so a layout with any other root type fails with
     * ClassCastException.
     */
    override fun getLayoutSource(): Any {
        // The view is inflated with a null parent and attachToRoot false, so it is not attached
        // here; the base class receives the returned root.
        val view = layoutInflater.inflate(R.layout.fragment_profile, null, false)
        // id of the view that is looked up last, reported when it is missing
        var missingId = R.id.btn_login_out
        val btnLoginOut = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_login_out)
        if (btnLoginOut != null) {
            missingId = R.id.iv_avatar
            val ivAvatar = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_avatar)
            if (ivAvatar != null) {
                missingId = R.id.layout_about
                val layoutAbout = ViewBindings.findChildViewById<ItemLayout>(view, R.id.layout_about)
                if (layoutAbout != null) {
                    missingId = R.id.layout_add_device
                    val layoutAddDevice = ViewBindings.findChildViewById<ItemLayout>(view, R.id.layout_add_device)
                    if (layoutAddDevice != null) {
                        missingId = R.id.layout_instruction
                        val layoutInstruction =
                            ViewBindings.findChildViewById<ItemLayout>(view, R.id.layout_instruction)
                        if (layoutInstruction != null) {
                            missingId = R.id.layout_permission
                            val layoutPermission =
                                ViewBindings.findChildViewById<ItemLayout>(view, R.id.layout_permission)
                            if (layoutPermission != null) {
                                missingId = R.id.layout_setting
                                val layoutSetting =
                                    ViewBindings.findChildViewById<ItemLayout>(view, R.id.layout_setting)
                                if (layoutSetting != null) {
                                    missingId = R.id.tv_user_name
                                    val tvUserName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_user_name)
                                    if (tvUserName != null) {
                                        binding = DetailFormBinding(
                                            view as NestedScrollView,
                                            btnLoginOut,
                                            ivAvatar,
                                            layoutAbout,
                                            layoutAddDevice,
                                            layoutInstruction,
                                            layoutPermission,
                                            layoutSetting,
                                            tvUserName
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a lookup returned null. getResourceName turns the id into its
        // package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onContentReady(contentView: View) {
        binding.itemTwo.click {
            // With camera permission already granted the scan starts at once; otherwise a
            // two-button dialog explains the need before any system request is made.
            if (hasPermission(Manifest.permission.CAMERA)) {
                startScan()
            } else {
                //先显示提示，再启动扫码功能
                TwoButtonDialogFragment.show(
                    parentFragmentManager,
                    "温馨提示",
                    "无线配网扫描相机二维码（用于绑定设备）需要您授权使用相机功能",
                    "去授权",
                    "暂不使用"
                ){index ->
                    if (index == TwoButtonDialogFragment.DEFAULT_INDEX) {//去授权
                        // The callback gets a map from permission to result. Scanning begins only
                        // when CAMERA maps to true, so a denial or a missing entry leaves the page
                        // unchanged.
                        requestPermission(arrayOf(Manifest.permission.CAMERA)) { results ->
                            if (results[Manifest.permission.CAMERA] == true) {
                                startScan()
                            }
                        }
                    }
                }

            }
        }
        binding.itemOne.click {
            BaseCommonActivity.startHost(activity, AboutFragment::class.java, null)
        }
        binding.itemThree.click {
            BaseCommonActivity.startHost(activity, HelpFragment::class.java, null)
        }

        binding.itemFour.click {
            BaseCommonActivity.startHost(activity, PermissionFragment::class.java, null)
        }
        binding.itemFive.click {
            BaseCommonActivity.startHost(activity, SettingFragment::class.java, null)
        }

        // Logout: if the application object is an App, its token is cleared. The stored account
        // and password-hash keys are then overwritten. Finally LoginActivity is opened and the
        // host activity is finished, so pressing back does not return to this page.
        binding.button.click {
            ((context?.applicationContext ?: activity?.application) as? App)
                ?.apply { loginToken = null }
            MMKV.defaultMMKV().encode("user_account", "")
            MMKV.defaultMMKV().encode("user_pwd_md5", "")
            launchActivity(LoginActivity::class.java)
            activity?.finish()
        }

        // NoOpClickListener's body is empty, so a tap on the image runs no page logic of its own.
        binding.image.setOnClickListener(ClickListenerWrapper(NoOpClickListener))
    }

    override fun getViewModelClass(): Class<StringLiveViewModel> =
        StringLiveViewModel::class.java

    /**
     * If a login token is present, its username is written before observing. Because observe
     * delivers the latest value to an active owner, the title shows it; a null value appears as
     * empty text through orEmpty.
     */
    override fun onFirstShow(contentView: View) {
        viewModel?.apply {
            val token = getApplication<App>().loginToken
            token?.let {
                liveData.value = it.username
            }
            liveData?.observe(this@ProfileFragment) {
                binding.title.text = it.orEmpty()
            }
        }
    }

    /**
     * Accepts every barcode format and passes extras for the prompt text, no beep, a saved barcode
     * image and a locked orientation. It is called both when permission was already held and right
     * after it is granted.
     */
    fun startScan() {
        //开启扫码功能
        scanLauncher.launch(ScanOptions().apply {
            setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
            addExtra("PROMPT_MESSAGE", "请将设备指定标识的二维码置于扫描框内")
            addExtra("BEEP_ENABLED", false)//提示音
            addExtra("BARCODE_IMAGE_ENABLED", true)
            addExtra("SCAN_ORIENTATION_LOCKED", true)//锁定系统方向
        })

    }

    /**
     * Because this is an object, a single shared instance serves as the listener, and invoke
     * ignores the view it is given.
     */
    private object NoOpClickListener : (View) -> Unit {
        override fun invoke(view: View) {

        }
    }


    lateinit var binding: DetailFormBinding


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
