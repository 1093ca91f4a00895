/*
 * Lets the user type text and returns it to the caller. getLayoutSource builds the binding around
 * the EditText. init adds a right-hand header button that sends the text back under the "text"
 * extra with RESULT_OK, then closes the screen.
 */
package com.dalrevo.base.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderActivity
import app.base.BaseViewModel
import com.dalrevo.guard.R
import databinding.BaseActivityInputBinding

class CommonInputActivity : BaseHeaderActivity<BaseViewModel>() {

    companion object{
        const val defaultFlag = 0
    }
    private lateinit var binding: BaseActivityInputBinding

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.base_activity_input, null, false)
        // If the layout lacks the EditText, this fails at once and the error names the missing
        // resource, as generated view bindings do.
        val et = ViewBindings.findChildViewById<EditText>(view, R.id.et)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.et))
            )
        val root = view as LinearLayout
        binding = BaseActivityInputBinding(root, et)
        return binding.root
    }

    override fun init(rootView: View) {
        headerLayout?.setRightText("确定") {
            val text = binding.et.text
            setResult(RESULT_OK, Intent().apply {
                putExtra("text", text.toString())
            })
            finish()
        }
    }

    override fun getHeaderTitle(): Any = "请输入"
}
