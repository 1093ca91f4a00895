/*
 * Base fragment that builds its view from getLayoutSource, which may be a View or a layout id. It
 * calls onContentReady after view creation and onFirstShow on the first resume, and adds
 * permission, toast, text-check, launch and loading helpers. checkPermissions runs the action at
 * once when everything is granted. Otherwise it stores the action in onPermissionsGranted and
 * launches permissionLauncher, whose EventDispatcher, built with this fragment and 1, receives the
 * results. Lifecycle overrides marked final only call super, so subclasses hook onContentReady,
 * onFirstShow and onRetry instead.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.dialog.LoadingDialogFragment
import app.player.EventDispatcher
import app.util.Logger
import com.lxj.statelayout.StateLayout
import com.dalrevo.guard.R
import keyboard.KeyboardMonitor
import app.text.StringUtils

abstract class BaseFragment : Fragment() {

    var contentView: View ?= null
    var stateLayout: StateLayout ?= null
    var loadingDialog: LoadingDialogFragment = LoadingDialogFragment()
    /** Run by EventDispatcher once the requested permissions are all granted. */
    @JvmField
    var onPermissionsGranted: PermissionAction? = null
    /**
     * Both callbacks are empty, so this listener has no effect.
     */
    val keyboardListener = object : KeyboardMonitor.Listener {
        override fun onKeyboardShown() {
        }

        override fun onKeyboardHidden(){
        }
    }
    /**
     * Registered during construction through a field initializer, which the Activity Result API
     * requires to happen before the fragment is created.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        // EventDispatcher serves several result types, so it implements the raw callback.
        @Suppress("UNCHECKED_CAST")
        (EventDispatcher(this, 1) as ActivityResultCallback<Map<String, Boolean>>)
    )
    /**
     * Never set back to true, so onFirstShow runs once per fragment instance, even if the view is
     * destroyed and rebuilt.
     */
    var firstResume = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // May return null when getLayoutSource yields neither a View nor an inflatable id.
        contentView = createContentView(inflater)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onContentReady(view)

    }

    @Suppress("DEPRECATION")
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    abstract fun getLayoutSource(): Any?

    open fun provideContent(): Any? = Unit

    fun checkPermissions(vararg permissions: String, action: () -> Unit) {
        // An empty permission list passes all(), so the action runs without any request.
        if (permissions.all { hasPermission(it) }) {
            action.invoke()
            return
        }
        // Only one pending action is held; a second request made before the first result arrives
        // replaces it.
        onPermissionsGranted = PermissionAction(action)
        // Every requested permission is asked for again, including granted ones: with CAMERA
        // granted and RECORD_AUDIO denied, both go to the launcher.
        permissionLauncher.launch(arrayOf(*permissions))
    }

    /** [checkPermissions] for an array. */
    fun requestPermissions(permissions: Array<String>, action: () -> Unit) =
        checkPermissions(*permissions, action = action)

    /** Hands the results on once all are granted (a denial calls nothing). */
    fun requestPermission(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit) =
        checkPermissions(*permissions) { onResult(permissions.associateWith { true }) }

    fun hasPermission(permission: String): Boolean {
        // requireContext throws if the fragment is not attached.
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    open fun onContentReady(rootView: View) { }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showToast(msg: String?) {
        val currentActivity = activity
        // A null message, a missing activity or a finishing activity all suppress the toast.
        if (currentActivity != null && !currentActivity.isFinishing && msg != null) {
            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Non-empty text is returned unchanged. Empty text returns null even when no live activity is
     * there to show the toast.
     */
    fun requireText(@StringRes emptyResId: Int, text: String): String? {
        // 文本为空时提示并返回 null
        if (StringUtils.isEmpty(text)) {
            val currentActivity = activity
            if (currentActivity != null && !currentActivity.isFinishing) {
                Toast.makeText(currentActivity, emptyResId, Toast.LENGTH_SHORT).show()
            }
            return null
        }
        return text
    }

    fun createContentView(inflater: LayoutInflater): View? {
        var createdView: View? = null
        getLayoutSource().let {
            // A View is returned as it is, and an Int is inflated with a null root, so layout_
            // attributes on the XML root are ignored. An inflation error is logged and yields
            // null, as does any other type.
            createdView = when (it) {
                is View -> {
                     it
                }
                is Int -> {
                    try {
                        inflater.inflate(it, null)
                    } catch (e : Exception) {
                        Logger.log("init layout error:" + e.message)
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }
        return createdView
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // Runs only on the first resume; later resumes skip this block.
        if (firstResume) {
            // Skipped when createContentView produced no view.
            contentView?.let { onFirstShow(it) }
        }
        firstResume = false
    }

    open fun onRetry() {
    }

    open fun onFirstShow(firstView: View) {

    }

    override fun onPause() {
        super.onPause()
    }

    final override fun onStart() {
        super.onStart()
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    @ColorInt
    fun getPrimaryColor() = ResourcesCompat.getColor(resources, R.color.colorPrimary, null)

    fun launchActivity(targetClass: Class<*>) {
        // Does nothing when the fragment is detached.
        activity?.let {
            startActivity(Intent(activity, targetClass))
        }
    }

    fun showLoading() {
        loadingDialog.also { loading ->
            if (!loading.isAdded) {
                loading.showDialog(parentFragmentManager)
            }
        }
    }

    /**
     * Wraps the lambda as a named type so it can be stored in onPermissionsGranted and invoked
     * later by EventDispatcher.
     */
    class PermissionAction(private val action: () -> Unit) : () -> Unit {
        override fun invoke() {
            action.invoke()
        }
    }
}
