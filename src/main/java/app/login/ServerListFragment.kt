/*
 * Shows a wheel picker of servers in one of two modes chosen by the "isCustom" argument. In custom
 * mode, servers come from ServerStore and show name and host; the add icon opens an empty editor,
 * the delete icon removes the entry at the wheel's middle, and picking an entry opens it for
 * editing. Otherwise the edit controls are hidden and the wheel shows only names from LockCodec,
 * with no action on selection. Editor results arrive through a fragment result listener under
 * ServerEditDialog.TAG, which leads to reloading the list.
 */
package app.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.base.BaseViewModel
import app.binding.WheelPickerBinding
import app.click.setClickListener
import app.executor.ServerStore
import app.lock.LockCodec
import app.player.EventDispatcher
import app.util.Logger
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ServerBean
import com.dalrevo.ui.CustomLinearLayout
import com.dalrevo.ui.WheelRecyclerView

class ServerListFragment : BaseVmPageFragment<BaseViewModel>(){

    lateinit var binding: WheelPickerBinding

    /**
     * Same pattern as the other pages: missingId tracks the first absent view, and the root must
     * be a LinearLayout.
     */
    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_login_server_list, null, false)
        // id of the view currently looked up, reported when it is missing
        var missingId = R.id.iv_add
        val imageOne = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_add)
        if (imageOne != null) {
            missingId = R.id.iv_delete
            val imageTwo = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_delete)
            if (imageTwo != null) {
                missingId = R.id.layout_edit
                val container = ViewBindings.findChildViewById<CustomLinearLayout>(view, R.id.layout_edit)
                if (container != null) {
                    missingId = R.id.wheel_recycler
                    val wheel = ViewBindings.findChildViewById<WheelRecyclerView>(view, R.id.wheel_recycler)
                    if (wheel != null) {
                        val root = view as LinearLayout
                        binding = WheelPickerBinding(root, imageOne, imageTwo, container, wheel)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onFirstShow(view: View) {
        // Missing arguments or a missing key count as the non-custom mode.
        if (arguments?.getBoolean("isCustom") == true) {
            binding.container.visibility = View.VISIBLE
            loadServers()
            binding.imageOne.setClickListener {
                showServerEditor(null)
            }
            binding.imageTwo.setClickListener {
                // Only the entry at middlePosition is deleted. If the adapter is not a
                // WheelAdapter or the item is not a ServerBean, nothing is saved, but the wheel
                // still reloads.
                val adapter = binding.wheel.adapter
                val currentBean = if (adapter is WheelRecyclerView.WheelAdapter<*>) {
                    val middlePosition = binding.wheel.middlePosition

                    adapter.getItemAt(middlePosition) as? ServerBean
                } else {
                    null
                }

                if (currentBean != null) {
                    val id = currentBean.id
                    // Keeps every server whose id differs from the selected one; for ids 1, 2 and
                    // 3 with 2 selected, it saves 1 and 3. A null selected id keeps every server,
                    // and a null stored list passes null to saveServers.
                    val list = ServerStore.getServers()?.filter {
                        if (id != null) it.id != id else true
                    }

                    ServerStore.saveServers(list)
                }
                loadServers()
            }
        } else {
            binding.container.visibility = View.INVISIBLE
            // The empty selection lambda means picking a server in this mode has no effect.
            binding.wheel.populate<ServerBean?>(LockCodec.getServers(),
                {
                    it?.name ?: ""
                },
                { bean, _ ->

                })
        }
    }

    fun loadServers() {
        val list = ServerStore.getServers()
        Logger.log("list ======  $list")
        // A null or empty list empties the wheel, so a deleted last server can't stay selected.
        if (!list.isNullOrEmpty()) {
            binding.wheel.populate<ServerBean?>(list,
                {
                    "${it?.name ?: ""}    ${it?.host ?: ""}"
                },
                { bean, _ -> showServerEditor(bean) })
        } else {
            binding.wheel.populate<ServerBean?>(null, null, null)
        }
    }

    /**
     * Reloads the wheel after ServerEditDialog saved (EventDispatcher kind 3).
     */
    fun reload() = loadServers()

    /**
     * The bean is null when adding, so the editor receives a null parcelable.
     */
    private fun showServerEditor(bean: ServerBean?) {
        ServerEditDialog().also {
            it.arguments = Bundle().apply {
                putParcelable("serverBean", bean)
            }
        }.showDialog(parentFragmentManager)

        // Registered on each open with this fragment as lifecycle owner; registering again for the
        // same key replaces the earlier listener, so repeated opens do not stack reloads.
        parentFragmentManager.setFragmentResultListener(
            ServerEditDialog.TAG, this, EventDispatcher(this, 3)
        )
    }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    companion object {
        const val MODE_NONE = 0
    }

}
