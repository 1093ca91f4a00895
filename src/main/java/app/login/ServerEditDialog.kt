/*
 * Shows a full-screen, bottom-anchored dialog that adds a new server entry, or edits the one
 * passed in the arguments under "serverBean". onCreateView checks that the required views exist
 * and builds the binding, and onViewCreated then fills the inputs and wires the buttons. On
 * confirm the name and host are validated. A new entry is then added to the front of the stored
 * list, or the stored entry with the same id is rewritten. The list is saved through ServerStore,
 * a fragment result is posted under TAG, and the dialog is dismissed.
 */
package app.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseVmDialog
import app.guard.vm.SimpleVM
import app.binding.EditPairBinding
import app.ext.clickThrottle
import app.executor.ServerStore
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ServerBean
import com.dalrevo.ui.CustomButton
import com.dalrevo.ui.CustomLinearLayout

class ServerEditDialog : BaseVmDialog<SimpleVM>() {

	override fun getViewModelClass() = SimpleVM::class.java

	/**
	 * Null means add mode. It is read from the arguments in onViewCreated, before any confirm
	 * click can check it.
	 */
	private var server: ServerBean? = null
	private lateinit var binding: EditPairBinding

	companion object {
		@JvmField
		val TAG = ServerEditDialog::class.java.simpleName
	}

	/**
	 * Makes the window fill the screen with a transparent background, so only the inflated layout
	 * is drawn.
	 */
	override fun configureDialog() {
		dialog?.window?.let { window ->
			val params = window.attributes.apply {
				width = ViewGroup.LayoutParams.MATCH_PARENT
				height = ViewGroup.LayoutParams.MATCH_PARENT
				gravity = Gravity.BOTTOM
			}
			window.attributes = params
			window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = layoutInflater.inflate(R.layout.fragment_login_edit, null, false)
		// Binds the layout's views by hand, reporting the first one that is missing.
		var missingId = R.id.btn_cancel
		val btnCancel = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_cancel)
		if (btnCancel != null) {
			missingId = R.id.btn_confirm
			val btnConfirm = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_confirm)
			if (btnConfirm != null) {
				missingId = R.id.et_host
				val inputOne = ViewBindings.findChildViewById<EditText>(view, R.id.et_host)
				if (inputOne != null) {
					missingId = R.id.et_name
					val inputTwo = ViewBindings.findChildViewById<EditText>(view, R.id.et_name)
					if (inputTwo != null) {
						missingId = R.id.layout_content
						// layout_content and tv_title are only checked for presence and are not
						// kept in the binding.
						if (ViewBindings.findChildViewById<CustomLinearLayout>(view, R.id.layout_content) != null) {
							missingId = R.id.tv_title
							if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
								// The cast assumes the layout root is a ConstraintLayout; any
								// other root throws ClassCastException.
								val root = view as ConstraintLayout
								binding = EditPairBinding(root, btnCancel, btnConfirm, inputOne, inputTwo)
								return root
							}
						}
					}
				}
			}
		}
		// missingId holds the first lookup that failed, so a missing et_host gives a message
		// naming et_host.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		stateLayout?.showLoading()
		server = arguments?.getParcelable("serverBean")
		binding.apply {
			buttonOne.clickThrottle {
				dismiss()
			}
			buttonTwo.clickThrottle {
				val name = inputTwo.text.toString()
				val host = inputOne.text.toString()
				// The name is checked before the host, so with both empty only the name field
				// shows an error, and nothing is saved.
				if (name.isEmpty()) {
					inputTwo.error = "请输入名称"
				} else if (host.isEmpty()) {
					inputOne.error = "请输入IP地址"
				}else {
					val serverBean = ServerBean().also {
						it.name = name
						it.host = host
					}
					if (server == null) {
						// A new entry's id is the current time in milliseconds.
						serverBean.id = System.currentTimeMillis()
						// The new entry goes first, followed by the stored entries in their saved
						// order.
						val newServers = ArrayList<ServerBean>()
						newServers.add(serverBean)
						ServerStore.load()?.forEach {
							newServers.add(it)
						}
						ServerStore.save(newServers)
					} else {
						// Keeps the edited server's id, so only stored entries with that id get
						// the new name and host.
						serverBean.id = server!!.id
						val servers = ServerStore.load()
						servers?.forEach {
							if (it.id == serverBean.id) {
								it.name = serverBean.name
								it.host = serverBean.host
							}
						}
						ServerStore.save(servers)
					}
					Bundle().putParcelable("server", serverBean)
					parentFragmentManager.setFragmentResult(TAG, Bundle())
					dismiss()
				}
			}
			// In edit mode the inputs start with the stored values, and a null name or host
			// becomes empty text.
			server?.let { serverBean ->
				inputTwo.setText(serverBean.name ?: "")
				inputOne.setText(serverBean.host ?: "")
			}
		}

	}
}
