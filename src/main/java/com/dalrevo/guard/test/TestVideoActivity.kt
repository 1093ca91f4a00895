/*
 * Opens a test video screen. init reads a ChannelBean from the intent and wires a button that adds
 * a VideoPlayFragment holding that bean. It also starts a request at once, and the result goes to
 * VideoPreparedCallback.
 */
package com.dalrevo.guard.test

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseViewModel
import app.request.RequestBuilder
import app.ui.callback.BaseVideoActivity
import app.video.TestVideoUrlCoroutine
import app.video.VideoPreparedCallback
import app.video2.VideoPlayFragment
import app.view.click
import cn.jzvd.Jzvd
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.guard.databinding.ActivityTestVideoBinding

class TestVideoActivity : BaseVideoActivity<BaseViewModel>() {
    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }


    override fun getLayoutSource(): Any {
        binding = ActivityTestVideoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun createVideoPlayer(): Jzvd {
        return binding.jzVideo
    }

    lateinit var binding: ActivityTestVideoBinding
    var channelBean: ChannelBean? = null

    override fun init(rootView: View) {
        super.init(rootView)
        channelBean = intent?.extras?.getParcelable("channel_bean")
        // Uses add, not replace, so each click stacks another fragment in layout_container.
        binding.btn.click {
            val videoPlayFragment = VideoPlayFragment().apply {
                arguments = Bundle().apply {
                    // This is the same key that init reads, so the fragment gets the bean the
                    // activity was started with, or null if none was passed.
                    putParcelable("channel_bean", this@TestVideoActivity.channelBean)
                }
            }
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.layout_container,
                    videoPlayFragment
                )
                .commit()
        }
        // Runs on every init, whether or not the button is used, with lifecycleScope passed as the
        // request's scope.
        RequestBuilder<VideoLiveBean>().apply {
            requestFn = { TestVideoUrlCoroutine(this@TestVideoActivity).fetch() }
            onSuccess = VideoPreparedCallback(this@TestVideoActivity)
        }.launch(lifecycleScope, null)
    }

}
