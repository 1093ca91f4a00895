/*
 * Base activity giving subclasses slide transitions on open and close, system-UI and status-bar
 * helpers, toast and launch helpers that skip work while finishing, and soft-keyboard monitoring.
 * Permission requests go through permissionLauncher, whose result callback is an EventDispatcher
 * built with this activity and 0. That dispatcher reads onPermissionsGranted, so the action must
 * be stored there before the launcher is started. monitorSoftKeyboard attaches keyboardListener to
 * a new KeyboardMonitor, and onDestroy detaches it again. Subclasses must supply getLayoutSource.
 */
package app.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import app.dialog.LoadingDialogFragment
import app.player.EventDispatcher
import app.util.Logger
import com.lxj.statelayout.StateLayout
import com.dalrevo.guard.R
import keyboard.KeyboardMonitor

abstract class BaseActivity : AppCompatActivity() {

    var stateLayout:StateLayout ?= null
    var keyboardMonitor: KeyboardMonitor ?= null
    /**
     * A new LoadingDialogFragment is created for each activity instance.
     */
    var loadingHelper: LoadingDialogFragment = LoadingDialogFragment()

    /**
     * Kept in a field so that onDestroy can remove the same instance it added in
     * monitorSoftKeyboard.
     */
    val keyboardListener: KeyboardMonitor.Listener = KeyboardListener()
    /** Run by EventDispatcher once the requested permissions are all granted. */
    @JvmField
    var onPermissionsGranted: UnitAction? = null
    /** The same slot as [onPermissionsGranted]. */
    var pendingAction: UnitAction?
        get() = onPermissionsGranted
        set(value) { onPermissionsGranted = value }

    /**
     * Both callbacks are empty, so keyboard changes have no effect here.
     */
    private inner class KeyboardListener : KeyboardMonitor.Listener {
        override fun onKeyboardShown() {
        }

        override fun onKeyboardHidden(){
        }
    }

    /**
     * Registered in a field initializer, which runs at construction; the Activity Result API
     * requires registration before the activity reaches STARTED.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        // EventDispatcher serves several result types, so it implements the raw callback.
        @Suppress("UNCHECKED_CAST")
        (EventDispatcher(this, 0) as ActivityResultCallback<Map<String, Boolean>>)
    )

    @Suppress("DEPRECATION")
    fun setupSystemUi() {
        // With ADJUST_RESIZE the method only logs. Otherwise the layout flags are applied so that
        // content is laid out behind the status bar.
        if (window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            Logger.log("fitsIntoStatusBar-->>>>>>>>>>>>>>>> SOFT_INPUT_ADJUST_RESIZE ")
        } else {
            val decorView = findViewById<View>(android.R.id.content)
            // The flags go on the android.R.id.content view, not on window.decorView.
            decorView.systemUiVisibility = DEFAULT_FLAGS
        }

    }

    @ColorInt
    fun resolveColor(@ColorRes colorId: Int): Int {
        // A null theme is passed, so the colour is resolved without theme attributes.
        return ResourcesCompat.getColor(resources, colorId, null)
    }

    @Suppress("DEPRECATION")
    final override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.zcc_slide_left_in, R.anim.zcc_slide_right_out)
    }

    open fun onLayoutReady() {

    }

    fun launchActivity(intentClass: Class<*>) {
        // Starting an activity is skipped once this one is finishing.
        if (!this.isFinishing) {
            startActivity(Intent(this, intentClass))
        }
    }

    open fun getInsets(containerView: View) {
        // Below API 30 no listener is set. The listener only logs and returns the insets
        // unchanged, so normal inset dispatch continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            containerView.setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener{
                override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                    logWindowInsets(insets)
                    return insets
                }
            })
        }
    }

    @Suppress("DEPRECATION")
    open fun init(rootView: View) {

    }

    /**
     * The default Unit matches neither View nor Int.
     */
    open fun provideContent(): Any? = Unit

    abstract fun getLayoutSource(): Any?

    fun setStatusBarColor(@ColorInt colorId: Int) {
        // Returns quietly when the activity has no window.
        val window = this.window ?: return
        try {
            val sdk = Build.VERSION.SDK_INT
            // The parameter is a colour value, not a resource id, as its @ColorInt annotation
            // shows.
            window.statusBarColor = colorId
            if (sdk >= Build.VERSION_CODES.M) {
                // The assignment replaces every flag already set on the decor view with
                // LIGHT_STATUS_BAR alone.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showToast(msg: String?) {
        if (!this.isFinishing) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun monitorSoftKeyboard(contentView: View?) {
        // A null view does nothing. Each call replaces keyboardMonitor, and onDestroy only
        // detaches the most recent monitor.
        contentView?.let { rootView ->
            keyboardMonitor = KeyboardMonitor(rootView).also { monitor ->
                monitor.listeners.add(keyboardListener)
            }
        }
    }

    @Suppress("DEPRECATION")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so that every activity opens with the slide-in pair, the
        // mirror of the pair used in finish.
        overridePendingTransition(R.anim.zcc_slide_right_in, R.anim.zcc_slide_left_out)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Does nothing if monitorSoftKeyboard never created a monitor.
        keyboardMonitor?.listeners?.remove(keyboardListener)
    }

    companion object {
        /**
         * Lets content lay out as if the status and navigation bars were hidden, with stable
         * insets.
         */
        private const val DEFAULT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        @JvmStatic
        fun logWindowInsets(insets: WindowInsets) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Takes the union of the IME and system-gesture insets, even though the variable
                // is named statusBars.
                val statusBars = insets.getInsets(WindowInsets.Type.ime() or WindowInsets.Type.systemGestures())
                Logger.log("fitsIntoStatusBar-->>>>>>>>>>>>>>>> insets = $statusBars")
            }
        }
    }
}
