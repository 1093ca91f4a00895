/*
 * Shows the system permission screen. getLayoutSource inflates the layout, checks that four
 * sections exist and keeps three of them in binding. onFirstShow then gives each of those three
 * sections the same click action, so it depends on getLayoutSource having filled binding first.
 */
package account.pwd

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderFragment
import app.binding.ScrollColumnsBinding
import app.click.setOnClick
import app.toast.Toasts
import com.dalrevo.guard.R

/**
 * 注释：系统权限管理
 * */
class PermissionFragment : BaseHeaderFragment() {
    override fun getLayoutSource(): ScrollView {
            val inflatedView = layoutInflater.inflate(R.layout.fragment_permission, null, false)

            // Looks up a view the layout must contain, failing with its resource name otherwise
            fun <T : View> findRequired(id: Int): T =
                ViewBindings.findChildViewById<T>(inflatedView, id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + inflatedView.resources.getResourceName(id)
                    )

            val sectionOne = findRequired<LinearLayout>(R.id.layout_camera)
            // layout_content is only checked for presence and is not stored in the binding.
            findRequired<LinearLayout>(R.id.layout_content)
            val sectionTwo = findRequired<LinearLayout>(R.id.layout_location)
            val sectionThree = findRequired<LinearLayout>(R.id.layout_record)
            // The three sections are passed in camera, location and record order and are read back
            // as sectionOne to sectionThree.
            binding = ScrollColumnsBinding(
                inflatedView as ScrollView,

                sectionOne,
                sectionTwo,
                sectionThree

            )
            return binding.root
        }
    override fun getTitleValue(): String = "系统权限管理"
    /**
     * Set only by getLayoutSource; onFirstShow relies on it having run first.
     */
    private lateinit var binding: ScrollColumnsBinding
    override fun onFirstShow(firstView: View): Unit = with(firstView) {
        // All three handlers call the same tip with the activity, so tapping any section gives an
        // identical result.
        binding.sectionOne.setOnClick { Toasts.showPermissionTip(activity) }

        binding.sectionTwo.setOnClick { Toasts.showPermissionTip(activity) }

        binding.sectionThree.setOnClick { Toasts.showPermissionTip(activity) }


    }

    companion object {
        const val UNSET = 0



    }
}
