/*
 * Shows the fixed help screen under a header titled 软件说明; it only inflates the layout and does
 * nothing on first show.
 */
package account.pwd

import android.view.View
import android.widget.ScrollView
import app.base.BaseHeaderFragment
import com.dalrevo.guard.R

/**
 * 注释：软件说明
 * */
class HelpFragment : BaseHeaderFragment() {


    override fun getLayoutSource(): View {
            val inflatedView = layoutInflater.inflate(R.layout.fragment_help, null, false)
                ?: throw NullPointerException("rootView")

            // The cast throws if the layout's root is not a ScrollView.
            return inflatedView as ScrollView
        }

    override fun getTitleValue(): String = "软件说明"


    override fun onFirstShow(firstView: View): Unit = with(firstView) {


    }

    companion object {
        const val UNSET = 0
    }
}
