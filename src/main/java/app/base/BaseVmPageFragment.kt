package app.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

abstract class BaseVmPageFragment<VM : BaseViewModel> : BaseHeaderFragment() {
    var viewModel: VM? = null
    abstract val viewModelClass: Class<VM>?

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modelClass = viewModelClass
        val factory: ViewModelProvider.AndroidViewModelFactory?
        if (null != activity) {
            factory = ViewModelProvider.AndroidViewModelFactory(activity!!.application)
        } else {
            factory = null
        }
        // viewModel stays null when the fragment has no activity or viewModelClass is null. The
        // model is scoped to this fragment.
        if (null != factory && null != modelClass) {
            viewModel = ViewModelProvider(this, factory).get(modelClass)
        }
    }
}
