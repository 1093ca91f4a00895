/*
 * Shows the recordings of one device channel on one day as a list, with loading, empty and error
 * states. onFirstShow reads the ids and date from the arguments and wires item clicks to open the
 * playback player. It then starts the load through the view model and attaches the result
 * handlers. onRetry repeats the same load with the stored values.
 */
package app.guard

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapter.PlaybackListAdapter
import app.base.BaseVmPageFragment
import app.binding.FrameListBinding
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.useless.JZPlaybackActivity

class PlaybackListFragment : BaseVmPageFragment<PlaybackDayViewModel>() {

    companion object{
        const val initialValue = 0
    }

    lateinit var binding: FrameListBinding


    private var mediaServerId: String? = null
    private var deviceId: String? = null
    private var channelId: String? = null

    private var year: Int? = null
    private var month: Int? = null
    private var day: Int? = null
    private val mAdapter = PlaybackListAdapter(initialValue)

    override fun getLayoutSource(): Any {
        binding = FrameListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun provideContent(): Any {
        return binding.frameOne
    }

    override fun getTitleValue(): Any {
        return "回放列表"
    }


    override fun onFirstShow(rootView: View) {
        mediaServerId = arguments?.getString("media_server_id")
        deviceId = arguments?.getString("device_id")
        channelId = arguments?.getString("channel_id")

        // Bundle.getInt returns 0 for a missing key, so these fields hold 0 when a key is absent.
        // They stay null only when there are no arguments at all, and only that null case becomes
        // -1 in the load call.
        year = arguments?.getInt("year")
        month = arguments?.getInt("month")
        day = arguments?.getInt("day")

        binding.list.adapter = mAdapter

        // An item that is not a RecordBean gives null video and cover URLs. The player always
        // starts at position 0, and nothing happens if the fragment has no context.
        mAdapter.itemClickListener = { _, item, _ ->

            val ctx = context
            val videoUrl: String? = (item as? RecordBean)?.playbackUrl
            val coverUrl: String? = (item as? RecordBean)?.coverUrl
            val seekPosition: Int? = 0

            if (ctx != null) {
                val bundle = Bundle()
                bundle.putString("url_video", videoUrl)
                bundle.putString("url_cover", coverUrl)

                //回放的时候，跳转到当前直播中的位置seekPosition（单位：毫秒）
                bundle.putInt("seek_position", seekPosition ?: 0)

                val intent = Intent()
                intent.putExtras(bundle)
                intent.setClass(ctx, JZPlaybackActivity::class.java)

                ctx.startActivity(intent)
            }
        }

        // The loading state is shown before the request, so the page stays covered until a handler
        // below switches it to content, empty or error.
        stateLayout?.showLoading()
        viewModel?.loadDayRecords(
            mediaServerId,
            deviceId,
            channelId,
            year ?: -1,
            month ?: -1,
            day ?: -1
        )

        viewModel?.records?.apply {
            onError = { code, _ ->
                var error = when (code) {
                    1000011 -> "无法连接到服务器"
                    1000012 -> "网络连接超时"
                    else -> null
                }
                stateLayout?.showError(error ?: "")
            }
            onSuccess = {
                if (!it.isNullOrEmpty()) {
                    mAdapter.setData(it)
                    stateLayout?.showContent()
                } else {
                    stateLayout?.showEmpty()
                }
            }
            onFailure = { _, _ ->
                stateLayout?.showError()
            }
            observeResponse(this@PlaybackListFragment, null)
        }

    }

    /**
     * Repeats the load with the values stored by onFirstShow, using the same -1 fallbacks.
     */
    override fun onRetry() {
        viewModel?.loadDayRecords(
            mediaServerId,
            deviceId,
            channelId,
            year ?: -1,
            month ?: -1,
            day ?: -1
        )
    }

    override fun getViewModelClass(): Class<PlaybackDayViewModel> {
        return PlaybackDayViewModel::class.java
    }

}
