/*
 * Builds the registration page and sends two requests from it: one for a verification code and one
 * for the registration itself. getLayoutSource inflates the layout, checks that each required
 * child exists and packs them into a MotionFormBinding. onFirstShow wires two checkbox toggles, a
 * get-code click and a register click, and each click launches a RequestBuilder on the view
 * model's scope. Results come back through RegisterVM's sendCodeState and registerState, whose
 * handlers are set in the same pass and become toasts, a dialog, a resend-code binding, motion
 * transitions or a relaunch. binding is lateinit, so getLayoutSource must assign it before
 * onFirstShow reads it.
 */
package account.pwd

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.binding.MotionFormBinding
import app.guard.vm.FailedCallback
import app.guard.vm.RegisterCall
import app.guard.vm.RegisterFailCallback
import app.guard.vm.RegisterFailed
import app.guard.vm.RegisterSuccess
import app.guard.vm.RegisterVM
import app.guard.vm.SendCodeFetcher
import app.guard.vm.SuccessCallback
import app.request.RequestBuilder
import app.util.Logger
import app.ui.callback.CheckBoxTintListener
import click.ViewClickUtils
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.LaunchActivity
import com.dalrevo.ui.CustomButton
import apiutil.ApiUtils
import app.dialog.OneBtnDialog

/**
 * 注册
 */
class RegisterFragment : BaseVmPageFragment<RegisterVM>() {
    /**
     * Assigned only inside getLayoutSource after every lookup succeeds; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MotionFormBinding

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Tells the base class which view model type to create; viewModel below is nullable, so every
     * use of it is guarded with let or apply.
     */
    override fun getViewModelClass() = RegisterVM::class.java

    override fun getLayoutSource(): View {
        // The layout is inflated with no parent and is not attached, so the caller receives a
        // detached root.
        val view = layoutInflater.inflate(R.layout.fragment_register, null, false)
        // Every required child is looked up in turn; the first missing one is reported
        var missingId = R.id.btn_submit
        // Because run is inline, the return of root at the end leaves getLayoutSource directly,
        // and each return@run jumps only to the throw below; missingId then still holds the ID
        // that failed, so if et_code is absent the message names that resource.
        run {
            val button = ViewBindings.findChildViewById<CustomButton>(view, missingId) ?: return@run
            missingId = R.id.cb_show_password_new
            val showPasswordNew = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.cb_show_password_old
            val showPasswordOld = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.et_account
            val account = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.et_code
            val code = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.et_pwd_new
            val pwdNew = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.et_pwd_old
            val pwdOld = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.iv_account
            // Views whose results are discarded are still required, and their absence fails
            // inflation just like the kept ones.
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_code
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_pwd_new
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_pwd_old
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.layout_account
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@run
            missingId = R.id.layout_code
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@run
            missingId = R.id.layout_motion
            val motionLayout = ViewBindings.findChildViewById<MotionLayout>(view, missingId) ?: return@run
            missingId = R.id.layout_pwd1
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@run
            missingId = R.id.layout_pwd2
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@run
            missingId = R.id.line_mid
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.progressBar
            ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run
            missingId = R.id.tv_get_code
            val getCode = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The root is cast rather than looked up, so a layout whose top view is not a
            // NestedScrollView fails here with ClassCastException instead of the missing-view
            // message.
            val root = view as NestedScrollView
            binding = MotionFormBinding(
                root,
                button,
                showPasswordNew,
                showPasswordOld,
                account,
                code,
                pwdNew,
                pwdOld,
                motionLayout,
                getCode,
            )
            return root
        }
        // Turns the numeric ID into its resource name for the message; this is reached only when a
        // lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onFirstShow(view: View) {
        binding.run {
            // The tint listener switches the box between the primary colour and a fixed grey
            // colour, and the lambda passes the new checked state to Logger.setPasswordVisible for
            // inputFour; optionOne below does the same for inputThree.
            optionTwo.setOnCheckedChangeListener(
                CheckBoxTintListener(
                    optionTwo,
                    getPrimaryColor(),
                    Color.parseColor("#999999"),
                    {
                        Logger.setPasswordVisible(binding.inputFour, it)
                    }
                )
            )
            optionOne.setOnCheckedChangeListener(
                CheckBoxTintListener(
                    optionOne,
                    getPrimaryColor(),
                    Color.parseColor("#999999")
                ) {
                    Logger.setPasswordVisible(binding.inputThree, it)
                }
            )
            //获取验证码
            ViewClickUtils.setOnClickListener(title) {
                val account = binding.inputOne.text.toString()
                // isBlank also rejects input made only of spaces, so "   " shows the phone-number
                // toast and sends nothing.
                if (account.isBlank()) {
                    showToast("请输入手机号")
                } else {
                    viewModel?.let { vm ->
                        val scope = vm.viewModelScope
                        // The send-code request reports through sendCodeState, whose handlers
                        // below show the verification-code toasts and dialog.
                        val state = vm.sendCodeState
                        val builder = RequestBuilder<Unit>()
                        // The lambda is only stored here; the fetch runs when launch is called on
                        // the view model's scope, so it is not tied to the fragment's view
                        // lifecycle.
                        builder.request = { SendCodeFetcher(account).fetch() }
                        builder.onSuccess = SuccessCallback
                        builder.onFailure = FailedCallback
                        builder.launch(scope, state)
                    }
                }
            }
            //注册按钮
            ViewClickUtils.setOnClickListener(button) {
                val account = binding.inputOne.text.toString()
                val pwd = binding.inputFour.text.toString()
                val pwd2 = binding.inputThree.text.toString()
                val code = binding.inputTwo.text.toString()
                // The checks run in a fixed order and only the first failure is shown: with pwd
                // "abc" and pwd2 "abd" the mismatch toast appears, and the code field is never
                // examined.
                viewModel?.let { vm ->
                    if (account.isBlank()) {
                        vm.showToast("请输入手机号")
                    } else if (pwd.isBlank()) {
                        vm.showToast("请输入密码")
                    } else if (pwd2.isBlank()) {
                        vm.showToast("请再次输入密码")
                    } else if (pwd != pwd2) {
                        vm.showToast("两次输入密码不一致")
                    } else if (code.isBlank()) {
                        vm.showToast("请输入验证码")
                    } else {
                        val scope = vm.viewModelScope
                        // The registration request reports through registerState, whose handlers
                        // below drive the motion transition and leave the page on success.
                        val state = vm.registerState
                        val builder = RequestBuilder<Unit>()
                        builder.request = { RegisterCall(account, pwd, code)() }
                        // The success handler receives the password and account, and error and
                        // failure get separate handlers, unlike the send-code request, which sets
                        // only success and failure.
                        builder.onSuccess = RegisterSuccess(vm, pwd, account)
                        builder.onError = RegisterFailed(vm)
                        builder.onFailure = RegisterFailCallback(vm)
                        builder.launch(scope, state)
                    }
                }
            }
            // These state handlers are attached during the first show, before any click can launch
            // a request, so every response finds them in place.
            viewModel?.apply {
                //获取验证码
                sendCodeState?.run {
                    // onComplete and onFinally pair up to show and dismiss the loading dialog
                    // around the send-code request.
                    onComplete = {
                        showLoading()
                    }
                    onFinally = {
                        loadingDialog.dismiss()
                    }
                    onError = { _, _ ->
                        showToast("验证码发送失败")
                    }
                    // The failure code selects the message: 1 means the code was already sent, -1
                    // opens a one-button dialog saying the number is already registered, -3
                    // reports a malformed number, and any other value falls back to the generic
                    // send failure.
                    onFailure = { code, _ ->
                        when (code) {
                            1 -> showToast("验证码已经发送")
                            -1 -> {
                                OneBtnDialog.show(
                                    parentFragmentManager,
                                    "发送失败",
                                    "您填写的手机号已注册，请直接登录。"
                                )
                            }
                            -3 -> {
                                showToast("手机号格式不对")
                            }
                            else -> showToast("验证码发送失败")
                        }
                    }
                    onSuccess = {
                        showToast("验证码已发送")
                        binding.apply {
                            // Hands the get-code view and this fragment's lifecycleScope to
                            // bindResendCode after a successful send.
                            ApiUtils.bindResendCode(title, lifecycleScope)
                        }
                    }
                    // Registers this fragment as the observer, so the handlers above run only
                    // while the fragment's lifecycle allows it.
                    observeResponse(this@RegisterFragment, null)
                }
                //注册
                registerState?.run {
                    // The motion layout moves to its end state when the request completes and back
                    // to its start state in onFinally.
                    onComplete = {
                        binding.motionLayout.transitionToEnd()
                    }
                    onFinally = {
                        binding.motionLayout.transitionToStart()
                    }

                    // finishAffinity is skipped if the fragment is already detached, but
                    // launchActivity still runs, so LaunchActivity starts either way.
                    onSuccess = {
                        showToast("注册成功")
                        activity?.finishAffinity()
                        launchActivity(LaunchActivity::class.java)
                    }
                    observeResponse(this@RegisterFragment, null)
                }
            }
        }
    }

    /**
     * Supplies the page title text to the base page.
     */
    override fun getTitleValue(): String {
        return "注册"
    }
}
