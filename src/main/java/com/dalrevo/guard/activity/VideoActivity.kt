/*
 * Shows one camera channel as tabbed pages of fragments, or only an error state when the channel
 * is offline. getLayoutSource inflates the layout and fills the lateinit binding, so it must run
 * before provideContent, init and loadTabs, which all read it. init reads a ChannelBean from the
 * intent extras and chooses between an error message and two or three tabs. ChannelFragmentAdapter
 * then builds one fragment per tab and passes each the channel data in its arguments.
 */
package com.dalrevo.guard.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.binding.TabPagerWithContainerBinding
import app.device.AlarmVideoFragment
import app.device.PlaybackFragment
import app.device.VideoLiveFragment
import app.ui.callback.BaseVideoActivity
import app.ui.callback.ResultCallback
import app.vm.VideoLiveViewModel
import cn.jzvd.Jzvd
import com.google.android.material.tabs.TabLayout
import listeners.ActionClickListener
import com.google.android.material.tabs.TabLayoutMediator
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ChannelBean

class VideoActivity : BaseVideoActivity<VideoLiveViewModel>() {
    companion object {
        @JvmField
        val requestCode = UniqueIdKey().hashCode()
    }

    class UniqueIdKey

    @JvmField
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this, 0))

    lateinit var binding: TabPagerWithContainerBinding

    @JvmField
    var deviceId: String? = null
    @JvmField
    var channelId: String? = null

    private var channelBean: ChannelBean? = null

    override fun getLayoutSource(): Any {
        val root = layoutInflater.inflate(R.layout.activity_video, null, false)
        val layoutContent = root as LinearLayout
        // The ID is updated before each lookup, so the exception names the first view that was not
        // found.
        var missingId = R.id.tabLayout
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(root, R.id.tabLayout)
        if (tabLayout != null) {
            missingId = R.id.viewpager
            val viewpager = ViewBindings.findChildViewById<ViewPager2>(root, R.id.viewpager)
            if (viewpager != null) {
                // The root LinearLayout is passed as both the root and the container, so
                // provideContent returns the same view as the layout root.
                binding = TabPagerWithContainerBinding(layoutContent, layoutContent, tabLayout, viewpager)
                return binding.root
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun provideContent(): Any {
        return binding.container
    }

    override fun getHeaderTitle(): Any {
        return "相机"
    }

    override fun init(rootView: View) {
        super.init(rootView)
        // With no "channel_bean" extra, the bean is null and both IDs stay null. Then online is
        // null rather than 0 and isAlarm is not true, so loadTabs(2) runs.
        channelBean = intent?.extras?.getParcelable("channel_bean")
        deviceId = channelBean?.deviceId
        channelId = channelBean?.channelId

        headerLayout?.setRightImage(R.drawable.ic_profile_setting, 10) {
            ActionClickListener(this, 2).onClick(it)
        }

        // 标题
        val title = if (channelBean?.nickname.isNullOrEmpty()) {
            channelBean?.name
        } else {
            channelBean?.nickname
        } ?: ""
        titleText = title
        headerLayout?.setCenterText(title)


        //频道离线时只显示错误状态
        if (channelBean?.online == 0) {
            // An empty or null channelId selects the not-yet-online message instead of the offline
            // one.
            if (channelBean?.channelId.isNullOrEmpty()) {
                stateLayout?.showError("设备还没上线")
            } else {
                stateLayout?.showError("设备已离线")
            }
        } else {

            if (channelBean?.isAlarm == true) {
                loadTabs(3)
            } else {
                loadTabs(2)
            }
        }
    }

    private fun loadTabs(tabMode: Int) {
        // Swiping is off, so pages change only through the tab strip.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.registerOnPageChangeCallback(PageSelectListener())
        binding.viewPager.adapter = ChannelFragmentAdapter(this, channelBean, tabMode)
        // The titles are indexed by adapter position, and tabMode equals the page count, so the
        // array sizes match.
        val titles = if (3 == tabMode) arrayOf("告警", "直播", "回放") else arrayOf("直播", "回放")
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = titles[position]
        }.attach()
        //告警模式默认选中第2页
        if (3 == tabMode) {
            // In alarm mode, index 1 opens the live tab instead of the alarm list.
            binding.viewPager.currentItem = 1
        }
    }

    override fun getViewModelClass(): Class<VideoLiveViewModel> = VideoLiveViewModel::class.java

    override fun createVideoPlayer(): Jzvd? = null

    class ChannelFragmentAdapter(activity: FragmentActivity, private val channelBean: ChannelBean?, val tabMode: Int) :
        FragmentStateAdapter(activity) {
        /**
         * tabMode doubles as the page count: 3 in alarm mode, otherwise 2.
         */
        override fun getItemCount(): Int = tabMode

        /**
         * IDs are offset from positions; for example, position 0 gives 10000 and position 2 gives
         * 10002.
         */
        override fun getItemId(position: Int): Long = position.toLong() + 10000

        override fun createFragment(position: Int): Fragment {
            // In mode 3 the order is alarm, live, playback. In any other mode it is live,
            // playback. The alarm fragment receives the two IDs as strings instead of the whole
            // bean.
            return if (tabMode == 3) {
                when (position) {
                    0 -> AlarmVideoFragment().apply {
                        arguments = Bundle().apply {
                            putString("device_id", channelBean?.deviceId)
                            putString("channel_id", channelBean?.channelId)
                        }
                    }
                    1 -> VideoLiveFragment().apply {
                        arguments = Bundle().apply { putParcelable("channel_bean", channelBean) }
                    }
                    else -> PlaybackFragment().apply {
                        arguments = Bundle().apply { putParcelable("channel_bean", channelBean) }
                    }
                }
            } else {
                when (position) {
                    0 -> VideoLiveFragment().apply {
                        arguments = Bundle().apply { putParcelable("channel_bean", channelBean) }
                    }
                    else -> PlaybackFragment().apply {
                        arguments = Bundle().apply { putParcelable("channel_bean", channelBean) }
                    }
                }
            }
        }
    }
}
