/*
 * A splash screen that waits for the user agreement and then tries to log in with the account and
 * password hash saved in MMKV. init either starts autoLogin at once or shows the agreement dialog
 * first. autoLogin starts the request on the view model's scope and sets handlers on
 * loginTokenLiveData that route the outcome. Every non-success path ends in navigateByLogin, which
 * finishes this activity.
 */
package com.dalrevo.guard.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings

import account.pwd.AgreementDialog

import app.base.BaseHeaderActivity
import app.coroutine.setStateWarning
import app.request.RequestBuilder
import app.vm.LoginVM

import com.tencent.mmkv.MMKV
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.LoginToken

class LaunchActivity : BaseHeaderActivity<LoginVM>() {


    companion object {
        /**
         * Opens Home only if the App's token has shopSwitch 1, and Login otherwise. Either way
         * this activity finishes, so Back does not return to the splash.
         */
        fun navigateByLogin(activity: LaunchActivity) {
            val app =
                if (activity.application?.applicationContext != null) activity.application?.applicationContext as? App else activity.application as? App
            val supportShop = app?.loginToken?.role?.shopSwitch==1
            if(supportShop) {
                activity.launchActivity(HomeActivity::class.java)
                activity.finish()
            }else{
                activity.launchActivity(LoginActivity::class.java)
                activity.finish()
            }
        }
    }

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.activity_launch, null, false)
        // Only the progress bar's presence is checked and nothing is bound. The root must be a
        // ConstraintLayout for the cast.
        if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar3) == null) {
            val resourceName = view.resources.getResourceName(R.id.progressBar3)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return view as ConstraintLayout
    }

    override fun init(rootView: View) {
        setupSystemUi()
        setStatusBarColor(resolveColor(R.color.transparent))
        // When the agreement was accepted, auto-login starts at once. Otherwise it waits for the
        // agreement dialog to post its result.
        if (MMKV.defaultMMKV().decodeBool("agreement")) {
            autoLogin()
        } else {
            val fragmentManager: FragmentManager? = supportFragmentManager
            if (fragmentManager != null) {
                val bundle = Bundle()
                val dialog = AgreementDialog()
                dialog.arguments = bundle
                dialog.showDialog(fragmentManager)
            }
            // The listener is tied to this activity's lifecycle. The answer is stored for the next
            // start, and autoLogin runs once a result is set under this key.
            supportFragmentManager.setFragmentResultListener(
                "agreement_dialog_request_key",
                this
            ) { _, result ->
                MMKV.defaultMMKV().encode("agreement", result.getBoolean("result"))
                // This also runs for a false answer. A stored false only makes the dialog show
                // again on the next launch.
                autoLogin()
            }
        }

    }

    /**
     * Nothing happens when viewModel is null, because every step below goes through it.
     */
    private fun autoLogin(){
        val vm = viewModel
        if (vm != null) {
            val account = MMKV.defaultMMKV().decodeString("user_account")
            val pwdMd5 = MMKV.defaultMMKV().decodeString("user_pwd_md5")
            // A request is made only when both stored values are non-blank. The builder's own
            // failure, error and complete callbacks are empty, and onSuccess only saves the token.
            // launch receives loginTokenLiveData, whose handlers set below decide where to go.
            if (!account.isNullOrBlank() && !pwdMd5.isNullOrBlank()) {
                val scope = vm.viewModelScope
                val liveData = vm.loginTokenLiveData
                val builder = RequestBuilder<LoginToken>()
                builder.request = { vm.login(account, pwdMd5) }
                builder.onSuccess = { vm.saveLoginToken(it) }
                builder.onFailure = { _, _ -> }
                builder.onError = { _, _ -> }
                builder.onComplete = {}
                builder.launch(scope, liveData)
            } else {
                // With no saved credentials, no request is made. The live data is put into a
                // warning state with code -1 and an empty message.
                vm.loginTokenLiveData.setStateWarning(-1, "")
            }
        }
        // These handlers are set after the request starts and before observeResponse ties them to
        // this activity's lifecycle. A null token, a failure and an error all go to
        // navigateByLogin.
        viewModel?.loginTokenLiveData?.onSuccess = { loginToken ->
            if(loginToken != null){
                // A non-null token opens Home directly, even when shopSwitch is not 1, which
                // navigateByLogin would not do.
                launchActivity(HomeActivity::class.java)
                finish()
            } else {
                navigateByLogin(this)
            }
        }
        viewModel?.loginTokenLiveData?.onFailure = { code, msg ->
            navigateByLogin(this)
        }
        viewModel?.loginTokenLiveData?.onError = { code, msg ->
            navigateByLogin(this)
        }
        viewModel?.loginTokenLiveData?.observeResponse(this, null)
    }


    override fun getViewModelClass(): Class<LoginVM>? {
        return LoginVM::class.java
    }



}
