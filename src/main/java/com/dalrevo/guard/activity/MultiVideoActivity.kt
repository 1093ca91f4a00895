/*
 * Reads the selected channels from the intent, then leaves layout and playback to
 * VideoLayoutListener, which it registers on the flexbox's layout passes. videoViews holds the
 * video views, and onDestroy releases every player in it.
 */
package com.dalrevo.guard.activity

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderActivity
import app.binding.FlexboxBinding
import app.ui.callback.VideoLayoutListener
import app.vm.VideoLiveViewModel
import cn.mironex.hijkplayer.HeVideoView
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ChannelBean
import com.google.android.flexbox.FlexboxLayout

/**
 * Plays the channels selected in the device list (extra "selectionMap") side by side. Once the
 * flexbox has its size, VideoLayoutListener lays out one HeVideoView per channel and asks for the
 * streams; MultiVideoSourceAction hands each stream to a free view.
 */
class MultiVideoActivity : BaseHeaderActivity<VideoLiveViewModel>() {

    lateinit var binding: FlexboxBinding

    @JvmField
    var selectionMap: HashMap<String, ChannelBean>? = null

    @JvmField
    var selectedCount = 0

    @JvmField
    val videoViews = ArrayList<HeVideoView>()

    /**
     * Created with the activity, so the same listener object serves the whole screen.
     */
    @JvmField
    val layoutListener = VideoLayoutListener(this)

    override fun getViewModelClass() = VideoLiveViewModel::class.java

    override fun provideTitle() = "多画面"

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.activity_multi_video, null, false)
        val flexbox = ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.flexbox)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.flexbox))
        binding = FlexboxBinding(view as LinearLayout, flexbox)
        return view
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun init(rootView: View) {
        selectionMap = intent.getSerializableExtra("selectionMap") as? HashMap<String, ChannelBean>
        // A missing extra, or one of another type, leaves selectionMap null and the count 0.
        selectedCount = selectionMap?.size ?: 0
        // The listener runs after each layout pass, once the flexbox has been measured.
        binding.flexbox.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After super, each view's core is released and its states reset to 0.
        videoViews.forEach { it.release() }
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
