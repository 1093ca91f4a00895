/*
 * Shows a full-screen dialog for picking a server from two tabs, each holding a ServerListFragment
 * with a different isCustom flag. On confirm, the page currently shown is found by its fragment
 * tag and the wheel's middle item is read as a ServerBean. That server is stored in MMKV under
 * "server", sent as the "LoginActivity" fragment result, and the dialog is dismissed. On opening,
 * the last stored server picks the starting tab. The item-id offset of 10000 ties together
 * getItemId, containsItem and the tag lookup.
 */
package app.login

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseVmDialog
import app.guard.vm.SimpleVM
import app.binding.TabPagerBinding2
import app.ext.clickThrottle
import app.lock.LockCodec
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.tencent.mmkv.MMKV
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ServerBean
import com.dalrevo.ui.CustomLinearLayout
import com.dalrevo.ui.WheelRecyclerView

class ServerSelectDialog : BaseVmDialog<SimpleVM>() {

	override fun getViewModelClass() = SimpleVM::class.java

	/**
	 * Assigned in onCreateView, which runs before onViewCreated uses it.
	 */
	private lateinit var binding: TabPagerBinding2

	companion object {
		/**
		 * Indexed by page position, so index 0 labels the isCustom false page and index 1 the
		 * isCustom true page.
		 */
		@JvmField
		val TAB_TITLES = arrayOf("渠道", "专网")
	}

	override fun configureDialog() {
		dialog?.window?.let { window ->
			val params = window.attributes.apply {
				width = ViewGroup.LayoutParams.MATCH_PARENT
				height = ViewGroup.LayoutParams.MATCH_PARENT
				gravity = Gravity.BOTTOM
			}
			window.attributes = params
			window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = layoutInflater.inflate(R.layout.fragment_login, null, false)
		// Binds the layout's views by hand, reporting the first one that is missing.
		var missingId = R.id.layout_content
		if (ViewBindings.findChildViewById<CustomLinearLayout>(view, R.id.layout_content) != null) {
			missingId = R.id.tabLayout
			val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
			if (tabs != null) {
				missingId = R.id.tv_cancel
				val tvCancel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_cancel)
				if (tvCancel != null) {
					missingId = R.id.tv_confirm
					val tvConfirm = ViewBindings.findChildViewById<TextView>(view, R.id.tv_confirm)
					if (tvConfirm != null) {
						missingId = R.id.viewpager
						val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewpager)
						if (pager != null) {
							val root = view as ConstraintLayout
							binding = TabPagerBinding2(root, tabs, tvCancel, tvConfirm, pager)
							return root
						}
					}
				}
			}
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		stateLayout?.showLoading()
		binding.apply {
			titleOne.clickThrottle {
				dismiss()
			}
			titleTwo.clickThrottle {
				// FragmentStateAdapter tags its fragments "f" plus the item id, so page 1 is found
				// as "f10001". If it is not found or is not a ServerListFragment, server is null
				// and the click does nothing.
				val f = parentFragmentManager.findFragmentByTag("f${pager.currentItem + 10000}")
				val server = if (f is ServerListFragment) {
					f.binding.wheel.run {
						if (adapter is WheelRecyclerView.WheelAdapter<*>) {
							// The item at the wheel's middle position counts as the choice, and an
							// item that is not a ServerBean gives null.
							middlePosition.run {
								(adapter as? WheelRecyclerView.WheelAdapter<*>)?.getItemAt(this) as? ServerBean
							}
						} else null
					}
				} else null
				server?.let {
					try {
						// A failed write is only logged, and the result is still delivered.
						MMKV.defaultMMKV().encode("server", it)
					} catch (e: Exception) {
						e.printStackTrace()
					}
					val data = Bundle().apply {
						putParcelable("server", it)
					}
					parentFragmentManager.setFragmentResult("LoginActivity", data)
					dismiss()
				}
			}
			pager.apply {
				// Swiping is off, so only tapping a tab changes the page.
				isUserInputEnabled = false
				isSaveEnabled = false
				// With two pages, a limit of 2 keeps both attached, so either tag lookup can
				// succeed.
				offscreenPageLimit = 2
				adapter = activity?.let { ServerPagerAdapter(it) }
			}
			TabLayoutMediator(tabs, pager, TabConfigurationStrategy{ tab, position ->
				tab.text = TAB_TITLES[position]
			}).attach()
			// A failed decode becomes null, which opens the first tab.
			val server = try {
				MMKV.defaultMMKV().decodeParcelable("server", ServerBean::class.java)
			} catch (e: Exception) {
				e.printStackTrace()
				null
			} as ServerBean?
			val find = server?.let {
				// Servers are matched by host only, so a saved server whose host is in the channel
				// list opens tab 0.
				LockCodec.getServers().find { sb -> sb.host == server.host }
			}
			// Only a saved server that is not among the channel servers opens the second tab.
			pager.currentItem = if (server != null && find == null) 1 else 0
		}
	}

	/**
	 * Serves the two tab pages, with stable ids offset by 10000.
	 */
	class ServerPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

		override fun getItemCount() = 2

		override fun createFragment(position: Int): Fragment {
			// Position 0 gets isCustom false, and every other position gets true.
			return if (position == 0) {
				val args = Bundle()
				args.putBoolean("isCustom", false)
				ServerListFragment().apply { arguments = args }
			} else {
				val args = Bundle()
				args.putBoolean("isCustom", true)
				ServerListFragment().apply { arguments = args }
			}
		}

		override fun getItemId(position: Int): Long {
			// For example, position 0 gives 10000 and position 1 gives 10001; the tag lookup in
			// the confirm click depends on these values.
			return (position + 10000).toLong()
		}

		/**
		 * Must match getItemId, so the pages with ids 10000 and 10001 are kept.
		 */
		override fun containsItem(itemId: Long): Boolean = itemId >= 10000 && itemId < 10000 + itemCount
	}

}
