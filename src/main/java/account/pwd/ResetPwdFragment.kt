/*
 * Drives a password-reset screen that reads a phone number, a verification code and a new password
 * typed twice. The layout is inflated and checked view by view. A tap on the code link sends a
 * code request through the view model into listLive, and a tap on submit validates the fields and
 * sends a reset request into detailLive. Observers attached in onFirstShow react to those two
 * objects: a loading dialog and resend countdown for the code, and a motion transition and success
 * dialog that closes the activity for the reset. getLayoutSource must run before onFirstShow,
 * because it assigns binding.
 */
package account.pwd

import android.annotation.SuppressLint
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
import apiutil.ApiUtils
import app.base.BaseVmPageFragment
import app.binding.MotionFormAltBinding
import app.click.ViewClickUtils
import app.dialog.OneBtnDialog
import app.guard.vm.CommonVM
import app.guard.vm.ResetPasswordAction
import app.guard.vm.ResetPasswordErrorCallback
import app.guard.vm.ResetPasswordFailureCallback
import app.guard.vm.ResetPasswordSuccessCallback
import app.guard.vm.SendCodeErrorCallback
import app.guard.vm.SendCodeFailedCallback
import app.guard.vm.SendVerificationCodeAction
import app.guard.vm.SuccessLogCallback
import app.request.RequestBuilder
import app.ui.callback.CheckBoxTintListener
import app.util.Logger
import com.dalrevo.guard.R
import com.dalrevo.ui.CustomButton

/**
 * Uses a CommonVM view model whose listLive carries the code request and whose detailLive carries
 * the reset request.
 */
class ResetPwdFragment : BaseVmPageFragment<CommonVM>() {

    /**
     * Assigned only in getLayoutSource; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MotionFormAltBinding

    @SuppressLint("InflateParams")
    override fun getLayoutSource(): Any {
        // Inflated with no parent and attachToRoot false, so the root's layout params are not
        // resolved against a container; the lint suppression covers that null root.
        val inflate = layoutInflater.inflate(R.layout.fragment_reset_pwd, null, false)

        // Error raised when a required child view is absent from the layout
        fun missingView(id: Int): NullPointerException {
            // getResourceName gives the full "package:type/entry" name, so the message identifies
            // the exact view.
            val resourceName = inflate.resources.getResourceName(id)
            return NullPointerException("Missing required view with ID: $resourceName")
        }

        val button = ViewBindings.findChildViewById<CustomButton>(inflate, R.id.btn_submit)
            ?: throw missingView(R.id.btn_submit)
        val showPasswordNew = ViewBindings.findChildViewById<CheckBox>(inflate, R.id.cb_show_password_new)
            ?: throw missingView(R.id.cb_show_password_new)
        val showPasswordOld = ViewBindings.findChildViewById<CheckBox>(inflate, R.id.cb_show_password_old)
            ?: throw missingView(R.id.cb_show_password_old)
        val account = ViewBindings.findChildViewById<EditText>(inflate, R.id.et_account)
            ?: throw missingView(R.id.et_account)
        val code = ViewBindings.findChildViewById<EditText>(inflate, R.id.et_code)
            ?: throw missingView(R.id.et_code)
        val pwdNew = ViewBindings.findChildViewById<EditText>(inflate, R.id.et_pwd_new)
            ?: throw missingView(R.id.et_pwd_new)
        val pwdOld = ViewBindings.findChildViewById<EditText>(inflate, R.id.et_pwd_old)
            ?: throw missingView(R.id.et_pwd_old)
        // These views are looked up only so that a missing one fails here at once; the binding
        // does not keep them.
        ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_account)
            ?: throw missingView(R.id.iv_account)
        ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_code)
            ?: throw missingView(R.id.iv_code)
        ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_pwd_new)
            ?: throw missingView(R.id.iv_pwd_new)
        ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_pwd_old)
            ?: throw missingView(R.id.iv_pwd_old)
        ViewBindings.findChildViewById<RelativeLayout>(inflate, R.id.layout_account)
            ?: throw missingView(R.id.layout_account)
        ViewBindings.findChildViewById<RelativeLayout>(inflate, R.id.layout_code)
            ?: throw missingView(R.id.layout_code)
        val motionLayout = ViewBindings.findChildViewById<MotionLayout>(inflate, R.id.layout_motion)
            ?: throw missingView(R.id.layout_motion)
        ViewBindings.findChildViewById<RelativeLayout>(inflate, R.id.layout_pwd1)
            ?: throw missingView(R.id.layout_pwd1)
        ViewBindings.findChildViewById<RelativeLayout>(inflate, R.id.layout_pwd2)
            ?: throw missingView(R.id.layout_pwd2)
        ViewBindings.findChildViewById<View>(inflate, R.id.line_mid)
            ?: throw missingView(R.id.line_mid)
        ViewBindings.findChildViewById<ProgressBar>(inflate, R.id.progressBar)
            ?: throw missingView(R.id.progressBar)
        val getCode = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_get_code)
            ?: throw missingView(R.id.tv_get_code)
        // The root must be a NestedScrollView, otherwise this cast throws ClassCastException.
        val root = inflate as NestedScrollView
        // Ten views go into the binding in this positional order, and onFirstShow reaches them by
        // the binding's own field names.
        binding = MotionFormAltBinding(root,
            button,
            showPasswordNew,
            showPasswordOld,
            account,
            code,
            pwdNew,
            pwdOld,
            motionLayout,
            getCode)
        return root
    }

    override fun onFirstShow(view: View) {
        // Each checkbox tints itself with the primary colour when checked and grey when not, and
        // its callback toggles the visibility of one password field: optionTwo controls inputFour
        // and optionOne controls inputThree.
        binding.optionTwo.setOnCheckedChangeListener(CheckBoxTintListener(binding.optionTwo,
            getPrimaryColor(),
            Color.parseColor("#999999")) {
            Logger.setPasswordVisible(binding.inputFour, it)
        })
        binding.optionOne.setOnCheckedChangeListener(CheckBoxTintListener(binding.optionOne,
            getPrimaryColor(),
            Color.parseColor("#999999")) {
            Logger.setPasswordVisible(binding.inputThree, it)
        })
        ViewClickUtils.setClickListener(binding.title) {
            //获取验证码
            val phone = binding.inputOne.text.toString()
            // isBlank also rejects whitespace-only input such as "   ", and this check runs before
            // the view model is touched.
            if (phone.isBlank()) {
                showToast("请输入手机号")
                return@setClickListener
            }
            // If viewModel is null, the tap does nothing further.
            viewModel?.let {
                val request = RequestBuilder<Unit>()
                request.request = SendVerificationCodeAction(phone)
                request.onSuccess = SuccessLogCallback.instance
                // Refusals (codes 1, -3, -4) get their own toasts; exceptions the generic one.
                request.onFailure = SendCodeErrorCallback(it)
                request.onError = SendCodeFailedCallback(it)
                // The outcome is posted into listLive, whose handlers below show loading, toast
                // and start the resend countdown.
                request.launch(it.viewModelScope, it.listLive)
            }
        }
        ViewClickUtils.setClickListener(binding.button) {
            //提交
            val phone = binding.inputOne.text.toString()
            val pwd1 = binding.inputFour.text.toString()
            val pwd2 = binding.inputThree.text.toString()
            val verifyCode = binding.inputTwo.text.toString()
            // Checks run in a fixed order and stop at the first failure. For example, a filled
            // phone, passwords "a" and "b" and an empty code produce only the mismatch toast, so
            // the code is never checked. The comparison is exact, so "abc" and "abc " count as
            // different.
            viewModel?.let {
                if (phone.isBlank()) {
                    it.showToast("请输入手机号");
                    return@setClickListener
                }
                if (pwd1.isBlank()) {
                    it.showToast("请输入密码");
                    return@setClickListener
                }
                if (pwd2.isBlank()) {
                    it.showToast("请再次输入密码");
                    return@setClickListener
                }
                if (pwd1 != pwd2) {
                    it.showToast("两次输入密码不一致")
                    return@setClickListener
                }
                if (verifyCode.isBlank()) {
                    it.showToast("请输入验证码")
                    return@setClickListener
                }
                val request = RequestBuilder<Unit>()
                // Only pwd1 is sent; pwd2 is used only for the equality check.
                request.request = ResetPasswordAction(phone, pwd1, verifyCode)
                request.onSuccess = ResetPasswordSuccessCallback(it)
                request.onError = ResetPasswordErrorCallback(it)
                request.onFailure = ResetPasswordFailureCallback(it)
                // The result goes into detailLive, which is separate from listLive, so the two
                // requests drive different handlers.
                request.launch(it.viewModelScope, it.detailLive)
            }
        }
        // All handlers are set before observeResponse registers them with this fragment as the
        // lifecycle owner.
        viewModel?.listLive?.let { call ->
            call.onComplete = {
                showLoading()
            }
            call.onFinally = {
                loadingDialog.dismiss()
            }
            call.onSuccess = {
                showToast("验证码已发送")
                ApiUtils.bindResendCode(binding.title, lifecycleScope)
            }
            call.observeResponse(this, null)
        }
        viewModel?.detailLive?.let { call ->
            call.onComplete = {
                binding.motionLayout.transitionToEnd()
            }
            call.onFinally = {
                binding.motionLayout.transitionToStart()
            }
            call.onSuccess = {
                OneBtnDialog.show(parentFragmentManager,
                    null,
                    "重置成功",
                    "密码重置成功，请重新登录。",
                    true) {
                    // activity is null once the fragment is detached, in which case confirming the
                    // dialog closes nothing.
                    activity?.finish()
                }
            }
            call.observeResponse(this, null)
        }
    }

    companion object {
        const val FLAG = 0
    }

    override fun getTitleValue(): Any {
        // The page title, meaning "forgot password".
        return "忘记密码"
    }

    override fun getViewModelClass(): Class<CommonVM> {
        // This is the class given to the base class for the view model, but the code above still
        // treats viewModel as nullable.
        return CommonVM::class.java
    }

}
