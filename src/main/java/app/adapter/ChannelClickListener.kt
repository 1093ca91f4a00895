/*
 * Click handler for one channel row: it keeps the row position and channel captured at bind time
 * and forwards both to the shared action, ignoring the clicked View.
 */
package app.adapter

import android.view.View
import app.function.OneArgFunction
import app.function.TwoArgFunction
import com.dalrevo.guard.bean.ChannelBean

class ChannelClickListener(
    private val action: TwoArgFunction<Int, ChannelBean?, Unit>,
    private val position: Int,
    private val channel: ChannelBean?
) : OneArgFunction<View, Unit> {
    override fun invoke(e: View) {
        action.invoke(position, channel)
    }
}
