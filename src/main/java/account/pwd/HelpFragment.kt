package account.pwd

import android.view.View
import android.widget.ScrollView
import app.base.BaseHeaderFragment
import com.dalrevo.guard.R

/**
 * 注释：软件说明
 * */
class HelpFragment : BaseHeaderFragment() {


    override val layoutSource: View
        get() {
            val inflatedView = layoutInflater.inflate(R.layout.fragment_help, null, false)
                ?: throw NullPointerException("rootView")

            // The root of fragment_help must be a ScrollView, or this cast throws
            // ClassCastException.
            return inflatedView as ScrollView
        }

    override val titleValue: String
        get() = "软件说明"


    override fun View.onFirstShow() {


    }

    companion object {
        const val UNSET = 0
    }
}
