/*
 * Shows two tabs over a ViewPager2, each hosting a StoreListFragment: page 0 with isBrand false
 * and page 1 with isBrand true. getLayoutSource builds the binding. onFirstShow then sets the
 * pager adapter, attaches a TabLayoutMediator that supplies the titles, and selects INITIAL_PAGE.
 * The adapter has to be set before the mediator is attached.
 */
package shop.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseVmPageFragment
import app.base.BaseViewModel
import app.binding.TabPagerBinding
import app.player.EventDispatcher
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalrevo.guard.R

class StoreFragment : BaseVmPageFragment<BaseViewModel>() {

    private lateinit var binding: TabPagerBinding

    companion object {
        const val INITIAL_PAGE = 0 // 分类
    }

    override fun getViewModelClass() = BaseViewModel::class.java

    /**
     * Uses the same missingId pattern as the other pages: the id last assigned before a failed
     * lookup is the one reported.
     */
    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_store, null, false)
        // The cast runs before any lookup, so a root that is not a LinearLayout fails here rather
        // than in the missing-view path.
        val root = view as LinearLayout
        var missingId = R.id.tabLayout
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
        if (tabLayout != null) {
            missingId = R.id.viewpager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewpager)
            if (viewPager != null) {
                binding = TabPagerBinding(root, tabLayout, viewPager)
                return root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onFirstShow(view: View) {

        // Disable state saving for ViewPager2
        binding.viewPager.isSaveEnabled = false

        // Register ViewPager2 page change callback
        binding.viewPager.registerOnPageChangeCallback(TabPageChangeListener())
        // The adapter takes the host activity, so the page fragments belong to the activity's
        // fragment manager and lifecycle, not to this fragment's child manager.
        if (activity != null) {
            val pageAdapter = StorePagerAdapter(requireActivity())
            binding.viewPager.adapter = pageAdapter
            // Titles are matched by tab position, so their order must follow createFragment: the
            // first title labels page 0, the isBrand false list.
            val titles: Array<String> = arrayOf("分类", "品牌")
            val mediator = TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager,
                EventDispatcher(titles, 4)
            )

            // TabLayoutMediator.attach throws if the pager has no adapter yet, which is why the
            // adapter is set above.
            mediator.attach()
            // INITIAL_PAGE is 0, so the first tab opens first.
            binding.viewPager.currentItem = INITIAL_PAGE

        }

    }

    class StorePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = 2
        /**
         * Only position 0 gets isBrand false. Any other position falls to the else branch, and
         * with two items that is only position 1.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> run {
                val bundle = Bundle().apply {
                    putBoolean("isBrand", false)
                }
                StoreListFragment().apply {
                    arguments = bundle
                }
            }

            else -> run {
                val bundle = Bundle().apply {
                    putBoolean("isBrand", true)
                }
                StoreListFragment().apply {
                    arguments = bundle
                }
            }

        }

        /**
         * Offsets each position by 10000, so positions 0 and 1 get ids 10000 and 10001.
         */
        override fun getItemId(position: Int): Long =
            (position + 10000).toLong() // Unique IDs for fragments

        /**
         * Must match getItemId, so the pages with ids 10000 and 10001 are kept.
         */
        override fun containsItem(itemId: Long): Boolean = itemId >= 10000 && itemId < 10000 + itemCount
    }

}
