/*
 * Builds its own view binding by hand, wires the password toggle, server picker and links to
 * register and reset, and on a tap of Login sends the account with an MD5 hash of the password
 * through the view model. The result lands in the view model's login token holder, which this
 * screen observes to move on. The stored server is shown once at start through the same handler
 * that receives picker results.
 */
package com.dalrevo.guard.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import account.pwd.RegisterFragment
import account.pwd.ResetPwdFragment
import app.base.BaseHeaderActivity
import app.login.ServerSelectDialog
import app.player.EventDispatcher
import app.request.RequestBuilder
import app.ui.callback.PasswordToggleListener
import app.vm.LoginCompleteAction
import app.vm.LoginErrorHandler
import app.vm.LoginFailureHandler
import app.vm.LoginSaveHandler
import app.vm.LoginVM
import app.vm.loginRequest
import click.ViewClickUtils
import codec.encode
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.LoginToken
import com.dalrevo.ui.CustomButton
import databinding.ActivityLoginBinding
import listeners.ActionClickListener

/**
 * 登录: account and password against the chosen server; success stores the credentials for
 * auto-login and opens HomeActivity.
 */
class LoginActivity : BaseHeaderActivity<LoginVM>() {
    lateinit var binding: ActivityLoginBinding

    companion object {
        const val INITIAL_FLAG = 0
    }

    override fun getLayoutSource(): Any {
        // Inflated without a parent, so the root's layout parameters are left to whoever adds it.
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // Every required child is looked up in turn; the first missing one is reported
        var missingId = R.id.btn_login
        // Example: if et_pwd is missing, missingId already holds it when return@run leaves the
        // block, so the exception names et_pwd.
        run {
            val btnLogin = ViewBindings.findChildViewById<CustomButton>(view, missingId) ?: return@run
            missingId = R.id.cb_show_pwd
            val cbShowPwd = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.et_account
            val etAccount = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.et_pwd
            val etPwd = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.server_name
            val serverName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_forget
            val tvForget = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_register
            val tvRegister = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The root must be a LinearLayout, or the cast throws.
            binding = ActivityLoginBinding(
                view as LinearLayout, btnLogin, cbShowPwd, etAccount, etPwd, serverName, tvForget, tvRegister
            )
            // Returns from getLayoutSource itself; reaching the throw means some lookup failed.
            return view
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun init(rootView: View) {
        binding.cbShowPwd.setOnCheckedChangeListener(PasswordToggleListener(this, 0))
        binding.serverName.setOnClickListener(ActionClickListener(this, 1))
        // The picker answers under "LoginActivity"; the same handler shows the stored server now.
        val serverListener = EventDispatcher(this, 2)
        supportFragmentManager.setFragmentResultListener("LoginActivity", this, serverListener)
        serverListener.onFragmentResult("LoginActivity", Bundle())
        // These three taps use the click package's 500 ms throttle, so a quick double tap on Login
        // starts one request.
        ViewClickUtils.setOnClickListener(binding.tvRegister) {
            BaseCommonActivity.startHost(this, RegisterFragment::class.java, null)
        }
        ViewClickUtils.setOnClickListener(binding.tvForget) {
            BaseCommonActivity.startHost(this, ResetPwdFragment::class.java, null)
        }
        ViewClickUtils.setOnClickListener(binding.btnLogin) {
            val account = binding.etAccount.text.toString()
            val pwd = binding.etPwd.text.toString()
            // Account is checked before password, so only the first empty field is reported; text
            // of spaces only counts as empty.
            if (account.isBlank()) {
                showToast("请输入手机号")
            } else if (pwd.isBlank()) {
                showToast("请输入密码")
            } else {
                // With no view model the tap does nothing.
                viewModel?.let { vm ->
                    val pwdMd5 = pwd.encode()
                    // Only the hash leaves this screen: both the request and the success handler
                    // get pwdMd5, never the typed text.
                    val builder = RequestBuilder<LoginToken>()
                    builder.request = { loginRequest(account, pwdMd5) }
                    builder.onSuccess = LoginSaveHandler(vm, account, pwdMd5)
                    builder.onFailure = LoginFailureHandler(vm)
                    builder.onError = LoginErrorHandler
                    builder.onComplete = LoginCompleteAction
                    // Running in viewModelScope ties the request to the view model, so it is
                    // cancelled when that is cleared; the outcome is posted to loginTokenLiveData.
                    builder.launch(vm.viewModelScope, vm.loginTokenLiveData)
                }
            }
        }
        // Finishing after opening HomeActivity keeps the login screen off the back stack.
        viewModel?.loginTokenLiveData?.run {
            onSuccess = {
                launchActivity(HomeActivity::class.java)
                finish()
            }
            observeResponse(this@LoginActivity, null)
        }
    }

    /**
     * Opens the server picker (ServerSelectDialog).
     */
    fun showServerPicker() {
        ServerSelectDialog().showDialog(supportFragmentManager)
    }

    override fun getViewModelClass(): Class<LoginVM>? {
        return LoginVM::class.java
    }
}
