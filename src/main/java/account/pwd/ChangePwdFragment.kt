/*
 * Lets a user change an account's password. getLayoutSource inflates the form, checks that its
 * required views exist and stores the ones it uses in binding. onFirstShow then wires the two
 * show-password checkboxes and the confirm button, and it reads binding, so getLayoutSource must
 * run first. On click, the three fields are checked in turn, then a change-password request is
 * sent: success closes the hosting activity, while an error or failure only logs and shows a
 * toast.
 */
package account.pwd

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import api.ApiClient
import app.base.BaseHeaderFragment
import app.binding.FormScrollBinding
import app.click.setOnClick
import app.request.RequestBuilder
import app.ui.callback.PasswordToggleListener
import app.util.Logger
import codec.encode
import com.dalrevo.guard.R
import com.dalrevo.ui.CustomButton

/**
 * 注释：密码修改
 * */
class ChangePwdFragment : BaseHeaderFragment() {

    /**
     * Assigned only in getLayoutSource; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FormScrollBinding


    override fun getLayoutSource(): NestedScrollView {
            // The view is inflated with no parent and not attached, so it is returned to the
            // caller as a standalone root.
            val inflatedView = layoutInflater.inflate(R.layout.fragment_change_pwd, null, false)

            // Looks up a view the layout must contain, failing with its resource name otherwise
            fun <T : View> findRequired(id: Int): T =
                ViewBindings.findChildViewById<T>(inflatedView, id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + inflatedView.resources.getResourceName(id)
                    )

            val confirmButton = findRequired<CustomButton>(R.id.btn_reset)
            val optionOne = findRequired<CheckBox>(R.id.cb_show_password_new)
            val optionTwo = findRequired<CheckBox>(R.id.cb_show_password_old)
            val inputOne = findRequired<EditText>(R.id.et_account)
            val inputTwo = findRequired<EditText>(R.id.et_pwd_new)
            val inputThree = findRequired<EditText>(R.id.et_pwd_old)
            // These four lookups discard their result and only make inflation fail fast if the
            // layout lacks the view.
            findRequired<ImageView>(R.id.iv_account)
            findRequired<ImageView>(R.id.iv_pwd_new)
            findRequired<ImageView>(R.id.iv_pwd_old)
            findRequired<View>(R.id.line_mid)
            // The root cast fails with ClassCastException unless the layout's top element is a
            // NestedScrollView.
            binding = FormScrollBinding(
                inflatedView as NestedScrollView,
                confirmButton,
                optionOne,
                optionTwo,
                inputOne,
                inputTwo,
                inputThree,
            )
            return binding.root
        }

    override fun getTitleValue(): String = "修改密码"


    override fun onFirstShow(firstView: View): Unit = with(firstView) {


        // Checking the old-password box shows inputThree in plain text, and unchecking it masks
        // the text again.
        binding.optionTwo.setOnCheckedChangeListener { _, isChecked ->
            binding.inputThree.transformationMethod =
                if (isChecked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        // The new-password box delegates to PasswordToggleListener instead of an inline lambda.
        binding.optionOne.setOnCheckedChangeListener(PasswordToggleListener(this@ChangePwdFragment, 1))

        binding.confirmButton.setOnClick {
            // The fields are read at click time, so the request uses whatever is typed when the
            // button is pressed.
            val account = binding.inputOne.text.toString()
            val oldPwd = binding.inputThree.text.toString()
            val newPwd = binding.inputTwo.text.toString()

            // With &&, checking stops at the first requireText that returns null, so an empty
            // account skips both password checks and no request is sent.
            if (requireText(R.string.login_hint_account, account) != null
                && requireText(R.string.reset_pwd_tips_old, oldPwd) != null
                && requireText(R.string.reset_pwd_tips_new, newPwd) != null
            ) {
                RequestBuilder<String>().apply {
                    // The old password goes through encode before sending; the account and new
                    // password are passed as read.
                    requestFn = {
                        ApiClient.getService().changePassword(
                            oldPassword = oldPwd.encode(),
                            password = newPwd,
                            username = account
                        )

                    }

                    // activity?.finish() does nothing if the fragment is already detached.
                    onSuccess = {
                        Logger.log("onSuccess: ${it}")
                        showToast("修改成功")
                        activity?.finish()

                    }

                    // An error and a failure are logged and show their message.
                    onError = { code, msg ->
                        Logger.log("on error :${msg}")
                        showToast(msg)
                    }
                    // A failure shows the same toast as an error but logs no message.
                    onFailure = { status, msg ->
                        Logger.log("on failed")
                        showToast(msg)
                    }

                }.launch(lifecycleScope, null)
            }
        }


    }

    companion object {
        const val UNSET = 0
    }
}
