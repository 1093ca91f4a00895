/*
 * On a click, opens AlarmListFragment in a host activity and passes the activity's device and
 * channel ids under the keys device_id and channel_id. The clicked view itself is not used.
 */
package app.guard

import android.os.Bundle
import android.view.View
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.useless.JZLiveActivity

class OpenPlaybackClickHandler(private val activity: JZLiveActivity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val bundle = Bundle()
        bundle.putString("device_id", activity.deviceId)
        bundle.putString("channel_id", activity.channelId)
        BaseCommonActivity.startHost(
            activity,
            AlarmListFragment::class.java,
            bundle
        )
    }
}
