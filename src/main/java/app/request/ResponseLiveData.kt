package app.request

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.dialog.LoadingDialogFragment
import app.util.Logger

class ResponseLiveData<V> : MutableLiveData<Resource<V>>() {

    var onSuccess: (V.() -> Unit)? = null
    var onFailure: ((errorCode: Int, message: String?) -> Unit)? = null
    var onError: ((errorCode: Int, message: String?) -> Unit)? = null
    var onComplete: (() -> Unit)? = null
    var onFinally: (() -> Unit)? = null

    fun observeResponse(owner: LifecycleOwner, loadingDialog: LoadingDialogFragment?) {
        Logger.log( "handleResponseObserve")
        // Each call registers a new observer, so calling twice delivers every Resource twice.
        observe(owner, ResponseObserver(this, loadingDialog, owner))
    }


}
