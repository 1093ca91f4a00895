/*
 * Switches the fragment's state layout to loading; a fragment without one is left as is.
 */
package viewmodel

import shop.ui.StoreListFragment

/** Shows the loading state over the goods list while its request runs. */
class ShowLoadingAction(private val fragment: StoreListFragment) : () -> Unit {
    override fun invoke() {
        fragment.stateLayout?.showLoading()
    }
}
