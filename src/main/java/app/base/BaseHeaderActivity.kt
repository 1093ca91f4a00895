/*
 * Base activity that places a subclass's page under a shared header. onCreate gets an optional
 * view model, inflates the header shell, adds the content from getLayoutSource to layout_root and
 * sets the shell as the content view. It then wraps the provideContent target in a StateLayout and
 * calls init with the shell. Later steps in onCreate look up views in the content already set, so
 * their order matters. onResume resolves the title each time and shows or hides the header to
 * match.
 */
package app.base

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.Logger
import com.lxj.statelayout.StateLayout
import com.dalrevo.guard.R
import com.dalrevo.ui.HeaderLayout

abstract class BaseHeaderActivity<VM : BaseViewModel> : BaseActivity() {
    var headerLayout: HeaderLayout? = null
    lateinit var baseHeaderRootView: View
    @JvmField
    var viewModel: VM? = null
    @JvmField
    var contentView: View? = null
    var titleText: String? = null
    abstract fun getViewModelClass(): Class<VM>?

    // Title source used when titleText is not set: a String, a string resource id, or anything else for no title
    open fun getHeaderTitle(): Any? = provideTitle()

    /**
     * Returns Unit by default, which is neither a String nor an Int in onResume, so the header
     * stays hidden unless a subclass overrides this or sets titleText.
     */
    open fun provideTitle(): Any? = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modelClass = getViewModelClass()
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        if (modelClass != null) {
            // The provider is keyed on this activity, so the same instance comes back after a
            // configuration change; a null class leaves viewModel null.
            viewModel = ViewModelProvider(this, factory).get(modelClass)
        }
        baseHeaderRootView = layoutInflater.inflate(R.layout.base_header_activity, null)
        headerLayout = baseHeaderRootView.findViewById(R.id.header_layout)
        val source = getLayoutSource()
        // A View is used as is and an Int is inflated as a layout id; any other value, or a failed
        // inflation, leaves contentView null and the shell without content.
        contentView = if (source is View) {
            source
        } else if (source is Int) {
            try {
                layoutInflater.inflate(source, null)
            } catch (e: Exception) {
                Logger.log("init layout error:" + e.message)
                null
            }
        } else {
            null
        }
        if (contentView != null) {
            val layoutRoot: LinearLayout = baseHeaderRootView.findViewById(R.id.layout_root)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutRoot.addView(contentView, params)
        }
        // Must run before provideContent is resolved, because an Int source is first looked up
        // with findViewById in this hierarchy.
        setContentView(baseHeaderRootView)
        setStatusBarColor(
            ResourcesCompat.getColor(
                resources,
                R.color.white,
                null
            )
        )
        val source1 = provideContent()
        if (null != source1) {
            if (source1 is View) {
                stateLayout = StateLayout(this).wrap(source1)
            } else if (source1 is Int) {
                // An Int is tried first as a view id in the content already set, and is inflated
                // as a layout id only when no such view exists; a failed inflation leaves
                // stateLayout unset.
                val contentView = findViewById<View>(source1)
                if (null != contentView) {
                    stateLayout = StateLayout(this).wrap(contentView)
                } else {
                    try {
                        val contentView1 = layoutInflater.inflate(source1, null)
                        stateLayout = StateLayout(this).wrap(contentView1)
                    } catch (e: Exception) {
                        Logger.log("init layout error:" + e.message)
                    }
                }
            } else if (source1 is Activity) {
                stateLayout = StateLayout(this).wrap(source1)
            } else if (source1 is Fragment) {
                stateLayout = StateLayout(this).wrap(source1)
            }
        }
        // Skipped when no content source produced a StateLayout.
        stateLayout?.config(
            onInflateListener = ActivityClickAction(this)
        )
        // Runs last, so subclasses see the view model, header and state layout already in place.
        init(baseHeaderRootView)
    }

    override fun onResume() {
        super.onResume()
        // Resolved on every resume, so a titleText set while the page was hidden shows on
        // return. titleText wins over getHeaderTitle.
        var title = if (titleText != null) {
            titleText
        } else {
            val source = getHeaderTitle()
            if (null != source) {
                if (source is String) {
                    source
                } else if (source is Int) {
                    try {
                        resources.getString(source)
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }
        // A null title, including a missing string resource, hides the header.
        if (null == title) {
            if (null != headerLayout) {
                headerLayout!!.visibility = View.GONE
            }
        } else {
            if (null != headerLayout) {
                headerLayout!!.visibility = View.VISIBLE
                headerLayout!!.setCenterText(title!!)
            }
        }
        // Set again on each resume so that tapping the left image finishes this activity.
        headerLayout?.setLeftImageClick { finish() }
    }

    companion object {
        const val ZERO: Int = 0
    }
}
