/*
 * Places the subclass's content inside base_header_fragment, under header_layout, and sets the
 * header title. The title comes from the title property if set; otherwise getTitleValue supplies a
 * String or a string resource id. If no title resolves, the header is hidden. The header's left
 * image finishes the activity. Because onCreateView and onViewCreated are final, subclasses add
 * their own setup in onContentReady, which super.onViewCreated calls after the header is ready.
 */
package app.base

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lxj.statelayout.StateLayout
import com.dalrevo.guard.R
import com.dalrevo.ui.HeaderLayout
import app.util.Logger

/**
 * 带标题栏的 Fragment 基类：内容布局放入 layout_root，标题取自 title 或 getTitleValue()。
 */
abstract class BaseHeaderFragment : BaseFragment() {

    var headerLayout: HeaderLayout ?= null
    open val title: String? = null
    var content: View ?= null

    @Suppress("DEPRECATION")
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated against the container without attaching, so the fragment manager adds it
        // itself. This uses the fragment's layoutInflater property rather than the inflater
        // argument.
        contentView = layoutInflater.inflate(R.layout.base_header_fragment, container, false)
        content = createContentView(inflater)
        // Content is added only when layout_root exists and createContentView returned a view. It
        // fills the container in both directions.
        contentView?.findViewById<LinearLayout>(R.id.layout_root)?.let { layoutRoot ->
            content?.let { childView ->
                layoutRoot.addView(childView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        val context = context
        context?.let {
            // The default Unit matches no branch. An id is looked up in the inflated header layout
            // first and inflated detached only if it is not found there.
            val provideContent = provideContent()
            provideContent?.let {
                if (it is View) {
                    stateLayout = StateLayout(context).wrap(it)
                } else if (it is Int) {
                    val child = contentView?.findViewById<View>(it)
                    if (null != child) {
                        stateLayout = StateLayout(context).wrap(child)
                    } else {
                        try {
                            val createdView = layoutInflater.inflate(it, null)
                            stateLayout = StateLayout(context).wrap(createdView)
                        } catch (e : Exception) {
                            Logger.log("init layout error:" + e.message)
                        }
                    }
                } else if (it is Fragment) {
                    stateLayout = StateLayout(context).wrap(it)
                }
            }
            // Retry clicks on the state layout reach onRetry through FragmentClickAction.
            stateLayout?.config(action = FragmentClickAction(this))
        }

        return contentView
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        headerLayout = contentView?.findViewById(R.id.header_layout)
        // A non-null title wins over getTitleValue. For example, with title null and getTitleValue
        // returning a string id, that string is shown. With the default Unit, titleContent is null
        // and the header is hidden.
        val titleContent: String? = if (title != null) { title } else {
            when (val tv = getTitleValue()) {
                is String -> {
                    tv
                }
                is Int -> {
                    try {
                        resources.getString(tv)
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }

        if (titleContent == null) {
            headerLayout?.visibility = View.GONE
        } else {
            headerLayout?.setCenterText(titleContent)
        }

        headerLayout?.setLeftImageClick { closeActivity() }
        // Called last, so onContentReady runs after the header is already configured.
        super.onViewCreated(view, savedInstanceState)
    }

    open fun getTitleValue(): Any? = Unit

    open fun closeActivity() {
        activity?.finish()
    }

}
