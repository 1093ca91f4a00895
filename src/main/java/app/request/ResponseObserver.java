/*
 * Turns each Resource emitted to this LiveData observer into calls on the optional callbacks held
 * by a ResponseLiveData, and shows or hides a loading dialog around the request. The start status
 * shows the dialog through the fragment manager that suits the lifecycle owner. The complete
 * status runs onFinally and dismisses the dialog. The other statuses pass either the data or the
 * code and message to the matching callback, and any callback that is null is skipped.
 */
package app.request;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.dialog.LoadingDialogFragment;
import app.util.Logger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseObserver implements Observer {
    public final ResponseLiveData callback;
    /**
     * May be null, in which case no dialog is ever shown or dismissed.
     */
    public final LoadingDialogFragment dialog;
    /**
     * Only used to choose the fragment manager that shows the dialog.
     */
    public final LifecycleOwner owner;
    public ResponseObserver(ResponseLiveData responseLiveData, LoadingDialogFragment loadingDialogFragment, LifecycleOwner lifecycleOwner) {
        this.callback = responseLiveData;
        this.dialog = loadingDialogFragment;
        this.owner = lifecycleOwner;
    }

    @Override
    public final void onChanged(Object t) {
        // t must be a Resource, or the cast throws ClassCastException.
        Resource data = (Resource) t;
        // These two checks throw NullPointerException on a null callback holder or owner before
        // any branch runs.
        Intrinsics.checkNotNullParameter(this.callback, "this$0");
        Intrinsics.checkNotNullParameter(this.owner, "$owner");
        // Branches on data.status - 1: 0 (start) shows the dialog, 1 is success, 2 is failure and
        // 4 is complete. Every other value, including 3, takes the error path.
        int statusIndex = data.status - 1;
        if (statusIndex == 0) {    Logger.log("handleResponseObserve -->> STATUS :" + data + ".status ");
            // On the start status, the onComplete callback runs before the dialog is shown.
            Function0 onComplete = this.callback.onComplete;
            if (onComplete != null) {
                onComplete.invoke();
            }
            LoadingDialogFragment dialog = this.dialog;
            // Shows the dialog only if it exists and is not yet added, so a repeated start status
            // does not add it twice.
            if ((dialog == null || dialog.isAdded()) ? false : true) {
                LifecycleOwner lifecycleOwner = this.owner;
                // A Fragment owner uses its parent fragment manager and an AppCompatActivity uses
                // its support manager. Any other owner type gets no dialog.
                if (lifecycleOwner instanceof Fragment) {
                    FragmentManager parentFragmentManager = ((Fragment) lifecycleOwner).getParentFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "owner.parentFragmentManager");
                    this.dialog.showDialog(parentFragmentManager);
                } else if (lifecycleOwner instanceof AppCompatActivity) {
                    FragmentManager supportFragmentManager = ((AppCompatActivity) lifecycleOwner).getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "owner.supportFragmentManager");
                    this.dialog.showDialog(supportFragmentManager);
                }
            }
        } else if (statusIndex == 1) {
            Function1 onSuccess = this.callback.onSuccess;
            if (onSuccess != null) {
                // The payload is passed as is and may be null.
                onSuccess.invoke(data.data);
            }
        } else if (statusIndex != 2) {
            if (statusIndex != 4) {
                Logger.log("handleResponseObserve -->> error ");
                Function2 onError = this.callback.onError;
                if (onError != null) {
                    // The error callback gets code and msg in the same form as the failure
                    // callback.
                    onError.invoke(data.code, data.msg);
                }
            } else {
                Logger.log("handleResponseObserve -->> COMPLETE");
                Function0 onFinally = this.callback.onFinally;
                if (onFinally != null) {
                    onFinally.invoke();
                }
                // Only this complete path dismisses the dialog, so success, failure or error alone
                // leave a shown dialog up until a complete status arrives.
                LoadingDialogFragment dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else {
            Logger.log("handleResponseObserve -->> FAILED");
            Function2 onFailure = this.callback.onFailure;
            if (onFailure != null) {
                onFailure.invoke(data.code, data.msg);
            }
        }
    }
}
