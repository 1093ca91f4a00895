/*
 * Gives a dialog a view model built in the final onCreate, after super.onCreate, from the class
 * the subclass returns. It is created through AndroidViewModelFactory with the activity's
 * application, and the dialog itself is the store owner, so the instance lives as long as the
 * dialog's ViewModelStore.
 */
package app.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

abstract class BaseVmDialog<VM : BaseViewModel> : BaseDialog() {
    @JvmField
    var viewModel: VM? = null
    abstract fun getViewModelClass(): Class<VM>?

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modelClass = getViewModelClass()
        val factory: ViewModelProvider.AndroidViewModelFactory?
        if (null != activity) {
            factory = ViewModelProvider.AndroidViewModelFactory(activity!!.application)
        } else {
            factory = null
        }
        // viewModel stays null when the fragment has no activity or viewModelClass is null.
        if (null != factory && null != modelClass) {
            viewModel = ViewModelProvider(this, factory).get(modelClass)
        }
    }
}
