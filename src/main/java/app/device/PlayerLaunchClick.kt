package app.device

import android.os.Bundle
import android.view.View
import app.guard.AlarmListFragment
import com.dalrevo.base.activity.BaseCommonActivity

class PlayerLaunchClick(private val owner: VideoLiveFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = owner.activity
        // Same keys AlarmListFragment (like AlarmVideoFragment) reads from its arguments; either
        // id may be null.
        val bundle = Bundle()
        bundle.putString("device_id", owner.deviceId)
        bundle.putString("channel_id", owner.channelId)
        BaseCommonActivity.startHost(activity, AlarmListFragment::class.java, bundle)
    }
}
