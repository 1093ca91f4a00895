/*
 * Builds the account-unregister screen and sends its two requests: one for a verification code and
 * one for the unregister call itself. getLayoutSource inflates the layout, fails fast if any
 * required child view is absent, and stores the views in the lateinit binding. onFirstShow
 * therefore must run after it. Each click handler checks its inputs, then starts a RequestBuilder
 * in the view model's scope against one of two events. The observers at the end of onFirstShow
 * turn those events into the loading dialog, toasts and navigation.
 */
package account.pwd

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings

import app.base.BaseVmPageFragment
import app.binding.NestedFormBinding
import app.ui.callback.CheckBoxTintListener
import app.guard.vm.SendCodeErrorCallback
import app.guard.vm.SendCodeFailedCallback
import app.guard.vm.sendUnregisterCode
import app.guard.vm.SuccessCallback
import app.guard.vm.UnregisterCall
import app.guard.vm.UnregisterError
import app.guard.vm.UnregisterFailed
import app.guard.vm.UnregisterSuccess
import app.guard.vm.UnregisterVM
import app.request.RequestBuilder
import app.text.StringUtils
import app.click.ViewClickUtils
import app.util.Logger
import apiutil.ApiUtils
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.LaunchActivity
import com.dalrevo.ui.CustomButton

class UnregisterFragment : BaseVmPageFragment<UnregisterVM>() {

    /**
     * Assigned only in getLayoutSource; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: NestedFormBinding

    override fun getLayoutSource(): Any {
        // The root is later cast to NestedScrollView, so the layout's root must be that type or
        // the cast throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.fragment_unregister, null, false)

        // Every required child view has to be present in the inflated layout
        fun missing(id: Int): Nothing {
            // The Nothing return type lets each elvis below yield a non-null view, and
            // getResourceName puts the readable id into the message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val btnSubmit = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_submit)
            ?: missing(R.id.btn_submit)
        val cbShowPassword = ViewBindings.findChildViewById<CheckBox>(view, R.id.cb_show_password)
            ?: missing(R.id.cb_show_password)
        val etAccount = ViewBindings.findChildViewById<EditText>(view, R.id.et_account)
            ?: missing(R.id.et_account)
        val etCode = ViewBindings.findChildViewById<EditText>(view, R.id.et_code)
            ?: missing(R.id.et_code)
        val etPwd = ViewBindings.findChildViewById<EditText>(view, R.id.et_pwd)
            ?: missing(R.id.et_pwd)
        // These results are discarded; the lookups only make inflation fail when the layout lacks
        // these views.
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_account) ?: missing(R.id.iv_account)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_code) ?: missing(R.id.iv_code)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_pwd) ?: missing(R.id.iv_pwd)
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layout_account) ?: missing(R.id.layout_account)
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layout_code) ?: missing(R.id.layout_code)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_motion) ?: missing(R.id.layout_motion)
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layout_pwd) ?: missing(R.id.layout_pwd)
        ViewBindings.findChildViewById<View>(view, R.id.line_mid) ?: missing(R.id.line_mid)
        val tvGetCode = ViewBindings.findChildViewById<TextView>(view, R.id.tv_get_code)
            ?: missing(R.id.tv_get_code)

        // The constructor is positional, so the argument order decides which view backs firstEdit,
        // secondEdit, thirdEdit, text, button and checkBox.
        binding = NestedFormBinding(
            view as NestedScrollView, btnSubmit, cbShowPassword, etAccount, etCode, etPwd, tvGetCode
        )
        return binding.root
    }

    override fun onFirstShow(view: View) {
        val cb = binding.checkBox
        // The checked state is passed as it to toggle whether thirdEdit shows the password.
        cb.setOnCheckedChangeListener(CheckBoxTintListener(cb, getPrimaryColor(), Color.parseColor("#999999")) {
            Logger.setPasswordVisible(binding.thirdEdit, it)
        })

        // Sending a code needs only the phone field; password and code are not checked here.
        ViewClickUtils.click(binding.text) {
            val phone = binding.firstEdit.text.toString()
            // If viewModel is null the click does nothing.
            viewModel?.let { vm ->
                when {
                    StringUtils.isBlankText(phone) -> vm.showToast("请输入手机号")
                    else -> {
                        val scope = vm.viewModelScope
                        val event = vm.successEvent
                        val builder = RequestBuilder<Unit>()
                        builder.request = { sendUnregisterCode(phone) }
                        builder.onSuccess = SuccessCallback
                        // Business codes (1, -3, -4) arrive on onFailed, exceptions on onError.
                        builder.onError = SendCodeFailedCallback(vm)
                        builder.onFailed = SendCodeErrorCallback(vm)
                        // Results go to successEvent, whose observer is set up near the end of
                        // onFirstShow.
                        builder.launch(scope, event)
                    }
                }
            }
        }

        ViewClickUtils.click(binding.button) {
            val phone = binding.firstEdit.text.toString()
            val password = binding.thirdEdit.text.toString()
            val code = binding.secondEdit.text.toString()
            // Fields are checked in the order phone, password, code, and only the first blank one
            // gets a toast. For example, if both password and code are blank, only the password
            // prompt appears.
            viewModel?.let { vm ->
                when {
                    StringUtils.isBlankText(phone) -> vm.showToast("请输入手机号")
                    StringUtils.isBlankText(password) -> vm.showToast("请输入密码")
                    StringUtils.isBlankText(code) -> vm.showToast("请输入验证码")
                    else -> {
                        val scope = vm.viewModelScope
                        // Using toastEvent keeps this result apart from the send-code result, so
                        // each gets its own success handling.
                        val event = vm.toastEvent
                        val builder = RequestBuilder<Unit>()
                        builder.request = UnregisterCall(phone, password, code)
                        builder.onSuccess = UnregisterSuccess(vm)
                        builder.onError = UnregisterError(vm)
                        builder.onFailed = UnregisterFailed(vm)
                        builder.launch(scope, event)
                    }
                }
            }
        }

        // onComplete shows the loading dialog and onFinally dismisses it. On success the send-code
        // text view is handed to ApiUtils.bindResendCode under the fragment's lifecycleScope.
        viewModel?.successEvent?.let { event ->
            event.onComplete = { showLoading() }
            event.onFinally = { loadingDialog.dismiss() }
            event.onSuccess = {
                showToast("验证码已发送")
                ApiUtils.bindResendCode(binding.text, lifecycleScope)
            }
            event.observeResponse(this, null)
        }

        viewModel?.toastEvent?.let { event ->
            event.onComplete = { showLoading() }
            event.onFinally = { loadingDialog.dismiss() }
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity before LaunchActivity starts, so Back cannot return to this screen.
            event.onSuccess = {
                showToast("提交成功")
                activity?.finishAffinity()
                launchActivity(LaunchActivity::class.java)
            }
            event.observeResponse(this, null)
        }
    }

    override fun getTitleValue(): Any {
        return "注销账号"
    }

    override fun getViewModelClass(): Class<UnregisterVM> {
        return UnregisterVM::class.java
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
