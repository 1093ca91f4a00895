/*
 * Sends each retry click to the fragment's onRetry hook.
 */
package app.base

import android.view.View

internal class FragmentClickAction(val fragment: BaseFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.onRetry()
    }
}
