/*
 * Base dialog fragment that, on every start, applies cancelability, blocks outside-touch cancel
 * and makes the window background transparent. Its show is final: it adds the dialog with
 * commitAllowingStateLoss once the manager's state is saved, and otherwise calls showNow.
 * onViewCreated keeps the root view and sets up a StateLayout only from a View, a layout id or a
 * Fragment.
 */
package app.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.Logger
import com.lxj.statelayout.StateLayout
import app.text.StringUtils

open class BaseDialog : DialogFragment() {

    var rootView: View ?= null
    var stateLayout: StateLayout ?= null
    /**
     * Read by configureDialog at each onStart, so a change takes effect the next time the dialog
     * starts.
     */
    @JvmField
    var cancelable = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        val context =  context ?: return
        // 状态布局的内容来源固定为 Unit，不会命中以下任何分支
        val content: Any? = Unit
        content?.also {
            if (it is View) {
                stateLayout = StateLayout(context).wrap(it)
            } else if (it is Int) {
                // The id is looked up inside the dialog's own view first, and is inflated detached
                // only if it is not found there.
                val child = rootView?.findViewById<View>(it) ?: null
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
        // Runs only when a branch above assigned stateLayout; retry clicks then go to
        // DialogClickAction.
        stateLayout?.config(action = DialogClickAction(this))
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "BaseDialog")
    }

    open fun configureDialog() {
        isCancelable = cancelable
        // Touching outside never cancels the dialog, whatever cancelable is set to.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showToast(string: String?) {
        // Skips the toast when StringUtils.isEmpty reports the text empty or the dialog has no
        // context.
        if (StringUtils.isEmpty(string) || null == context) {
            return
        }
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }

    final override fun onStart() {
        super.onStart()
        configureDialog()
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        // 状态已保存时改用 commitAllowingStateLoss 添加
        if (manager.isStateSaved) {
            Logger.log("dialog show in commitAllowingStateLoss")
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } else {
            // showNow executes the transaction at once, so isAdded is already true when it
            // returns; BaseFragment.showLoading relies on that to avoid adding the dialog twice.
            super.showNow(manager, tag)
        }
    }
}
