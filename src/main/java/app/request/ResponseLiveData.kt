/*
 * LiveData of Resource states for a request, with callbacks for those states. observeResponse
 * hands this object, the optional loading dialog and the owner to a ResponseObserver registered
 * under the owner's lifecycle.
 */
package app.request

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.dialog.LoadingDialogFragment
import app.util.Logger

class ResponseLiveData<V> : MutableLiveData<Resource<V>>() {

    @JvmField
    var onSuccess: ((V) -> Unit)? = null
    @JvmField
    var onFailure: ((errorCode: Int, message: String?) -> Unit)? = null
    @JvmField
    var onError: ((errorCode: Int, message: String?) -> Unit)? = null
    /** Runs when a request starts (status 1). */
    @JvmField
    var onComplete: (() -> Unit)? = null
    /** Runs when a request has ended (status 5). */
    @JvmField
    var onFinally: (() -> Unit)? = null

    fun observeResponse(owner: LifecycleOwner, loadingDialog: LoadingDialogFragment?) {
        Logger.log( "handleResponseObserve")
        // Each call registers a new ResponseObserver instance.
        observe(owner, ResponseObserver(this, loadingDialog, owner))
    }


}
