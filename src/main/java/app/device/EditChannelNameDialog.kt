/*
 * A dialog for renaming a channel. It reads the device id, channel id and current name from its
 * arguments, prefills the field, and on OK sends the new name through submitChannelName in a
 * RequestBuilder whose success, failure and error handlers all receive the dialog, the success one
 * also the new name. The view is inflated by hand and checked view by view, so a layout missing
 * any required id fails at once with that id's name. Cancel only dismisses.
 */
package app.device

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.base.BaseDialog
import app.binding.EditTextBinding
import app.request.RequestBuilder
import app.util.clicks
import com.dalrevo.guard.R

class EditChannelNameDialog : BaseDialog() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: EditTextBinding

    /**
     * Read by submitChannelName when the request runs, so they must be set in onViewCreated before
     * OK is tapped.
     */
    var deviceId: String? = null
    var channelId: String? = null

    override fun configureDialog() {
        val dialog = dialog ?: return
        dialog.window?.apply {

            // 使dialog的宽度可以不受限制
            attributes.also {

                // Wrap content on both axes, centred. The changed attributes are assigned back so
                // the window applies them.
                it.width = WindowManager.LayoutParams.WRAP_CONTENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.gravity = Gravity.CENTER//对齐方式
                attributes = it
            }

            // 背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout params from XML are dropped;
        // configureDialog sizes the window instead.
        val root = layoutInflater.inflate(R.layout.dialog_edit_channelname, null, false)

        // 记录当前查找的控件 id，找不到时用于异常信息
        var id = R.id.et_name
        // A failed lookup returns from run with id still naming the view being sought, which the
        // code after the block reports.
        run {
            val etName = ViewBindings.findChildViewById<EditText>(root, R.id.et_name) ?: return@run

            id = R.id.tv_cancel
            val tvCancel = ViewBindings.findChildViewById<TextView>(root, R.id.tv_cancel) ?: return@run

            id = R.id.tv_ok
            val tvOk = ViewBindings.findChildViewById<TextView>(root, R.id.tv_ok) ?: return@run

            id = R.id.tv_title
            // The title is only checked to exist; it is not kept in the binding.
            ViewBindings.findChildViewById<TextView>(root, R.id.tv_title) ?: return@run

            // The cast assumes the layout's root is a RelativeLayout; any other root throws
            // ClassCastException.
            val layout = root as RelativeLayout
            binding = EditTextBinding(layout, etName, tvCancel, tvOk)

            return layout
        }

        // Reached only when a lookup failed; getResourceName turns the numeric id into its
        // resource name for the message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * view创建之后触发，一般用来编写初始化或者数据填充
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both ids may be null when the arguments lack them.
        deviceId = arguments?.getString("device_id")

        channelId = arguments?.getString("channel_id")

        val oldChannelName = arguments?.getString("originalName")
        // The old name is filled in only when it is present and not empty.
        oldChannelName?.takeIf { it.isNotEmpty() }?.also {
            binding.editText.setText(it)
        }

        binding.firstText.clicks {
            dismiss()
        }

        binding.secondText.clicks {
            // Read at tap time and not trimmed.
            val newChannelName = binding.editText.text.toString()

            // Only an empty name is rejected; whitespace-only text is sent as is. The dialog stays
            // open after the toast.
            if (newChannelName.isEmpty()) {
                showToast("请输入新的名称")
            } else {
                // The request runs in the dialog's lifecycleScope, so it is cancelled if the
                // dialog is destroyed before the reply.
                val scope = lifecycleScope
                RequestBuilder<String?>().apply {
                    // The lambda calls the extension on this dialog, so deviceId and channelId are
                    // read when the request starts.
                    requestFn = { this@EditChannelNameDialog.submitChannelName(newChannelName) }

                    onSuccess = SaveSuccessHandler(newChannelName, this@EditChannelNameDialog)
                    onFailure = SaveFailedHandler(this@EditChannelNameDialog)
                    onError = SaveErrorHandler(this@EditChannelNameDialog)
                }.launch(scope, null)
            }
        }
    }

}
