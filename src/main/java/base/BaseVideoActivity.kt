/*
 * Maps its three abstract hooks onto the header base class's layout, view model and title methods,
 * and splits orientation changes into two overridable callbacks that do nothing by default.
 */
package base

import android.content.res.Configuration
import android.view.View
import app.base.BaseHeaderActivity
import app.base.BaseViewModel

/**
 * Header screen around a PL video view: the content view, title and view model come from the
 * subclass, and a turn to landscape or back is handed on as entering or leaving fullscreen.
 */
abstract class BaseVideoActivity<VM : BaseViewModel> : BaseHeaderActivity<VM>() {

    abstract fun createContentView(): View

    abstract fun title(): Any?

    abstract fun presenterClass(): Class<VM>

    override fun getLayoutSource(): Any? = createContentView()

    override fun getViewModelClass(): Class<VM> = presenterClass()

    override fun provideTitle(): Any? = title()

    open fun onFullscreenEnter(newConfig: Configuration?, isFullscreen: Boolean) {}

    open fun onFullscreenExit(newConfig: Configuration?, isFullscreen: Boolean) {}

    /** Shows or hides the header bar. */
    fun header(visibility: Int) {
        headerLayout?.visibility = visibility
    }

    /**
     * Only called when the activity handles rotation itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape, including undefined, counts as leaving fullscreen;
        // the flag passed matches the branch.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onFullscreenEnter(newConfig, true)
        } else {
            onFullscreenExit(newConfig, false)
        }
    }
}
