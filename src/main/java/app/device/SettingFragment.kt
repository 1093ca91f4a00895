/*
 * Shows the settings page, titled through getTitleValue, with two entries that open the unregister
 * page and the change-password page in a hosted activity. getLayoutSource inflates the layout,
 * checks the three required children and stores a PairItemBinding. onFirstShow then reads that
 * binding to attach the taps, so it depends on the layout step having run first.
 */
package app.device

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import account.pwd.ChangePwdFragment
import account.pwd.UnregisterFragment
import app.base.BaseVmPageFragment
import app.binding.PairItemBinding
import app.guard.vm.SimpleVM
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.ui.ItemLayout
import app.ext.click

class SettingFragment : BaseVmPageFragment<SimpleVM>() {

    override fun getTitleValue(): Any? {
        return "设置"
    }

    override fun getViewModelClass(): Class<SimpleVM> = SimpleVM::class.java

    override fun onFirstShow(contentView: View) {
        binding.itemOne.click {
            BaseCommonActivity.startHost(activity, UnregisterFragment::class.java, null)
        }
        binding.itemTwo.click {
            BaseCommonActivity.startHost(activity, ChangePwdFragment::class.java, null)
        }
    }

    /**
     * missingId tracks the view being checked, so the exception names the first one that is
     * absent. layout_content is only checked for presence and is not passed into the binding. The
     * root must be a RelativeLayout, or the cast throws.
     */
    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_setting, null, false)
        // id of the view that is looked up last, reported when it is missing
        var missingId = R.id.item_cancellation
        val itemCancellation = ViewBindings.findChildViewById<ItemLayout>(view, R.id.item_cancellation)
        if (itemCancellation != null) {
            missingId = R.id.item_set_pwd
            val itemSetPwd = ViewBindings.findChildViewById<ItemLayout>(view, R.id.item_set_pwd)
            if (itemSetPwd != null) {
                missingId = R.id.layout_content
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_content) != null) {
                    binding = PairItemBinding(view as RelativeLayout, itemCancellation, itemSetPwd)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    lateinit var binding: PairItemBinding


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
