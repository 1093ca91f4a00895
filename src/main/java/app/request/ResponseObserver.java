package app.request;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.dialog.LoadingDialogFragment;
import app.util.Logger;

import com.bumptech.glide.j_2;

import app.function.a_2;
import app.function.l_2;
import app.function.p_2;

import w2.i_2;

/**
 * Routes each Resource by its status to the matching optional callback of ResponseLiveData, and
 * shows or dismisses the optional loading dialog.
 */
public final class ResponseObserver implements Observer {
    public final ResponseLiveData callback;
    public final LoadingDialogFragment dialog;
    public final LifecycleOwner owner;
    public ResponseObserver(ResponseLiveData responseLiveData, LoadingDialogFragment loadingDialogFragment, LifecycleOwner lifecycleOwner) {
        this.callback = responseLiveData;
        this.dialog = loadingDialogFragment;
        this.owner = lifecycleOwner;
    }

    @Override
    public final void onChanged(Object t) {
        // Any value other than a Resource fails here with a ClassCastException.
        Resource data = (Resource) t;
        i_2.f(this.callback, "this$0");
        i_2.f(this.owner, "$owner");
        // Branches on the int for data.status. 0 shows the dialog, 1 is success, 2 is failure and
        // 4 is complete. Every other value, including 3, takes the error path.
        int iorder = j_2.a(data.status);
        if (iorder == 0) {    Logger.log("handleResponseObserve -->> STATUS :" + data + ".status ");
            a_2 zeroArgFunction = this.callback.onComplete;
            if (zeroArgFunction != null) {
                zeroArgFunction.invoke();
            }
            LoadingDialogFragment loadingDialogFragment = this.dialog;
            // The dialog is shown only when present and not yet added, so a repeated 0 does not
            // add it twice.
            if ((loadingDialogFragment == null || loadingDialogFragment.isAdded()) ? false : true) {
                LifecycleOwner lifecycleOwner = this.owner;
                // Owners that are neither a Fragment nor an AppCompatActivity get no dialog, but
                // onComplete still runs.
                if (lifecycleOwner instanceof Fragment) {
                    FragmentManager parentFragmentManager = ((Fragment) lifecycleOwner).getParentFragmentManager();
                    i_2.e(parentFragmentManager, "owner.parentFragmentManager");
                    this.dialog.show(parentFragmentManager);
                } else if (lifecycleOwner instanceof AppCompatActivity) {
                    FragmentManager supportFragmentManager = ((AppCompatActivity) lifecycleOwner).getSupportFragmentManager();
                    i_2.e(supportFragmentManager, "owner.supportFragmentManager");
                    this.dialog.show(supportFragmentManager);
                }
            }
        } else if (iorder == 1) {
            l_2 oneArgFunction = this.callback.onSuccess;
            if (oneArgFunction != null) {
                oneArgFunction.invoke(data.data);
            }
        } else if (iorder != 2) {
            if (iorder != 4) {
                Logger.log("handleResponseObserve -->> error ");
                p_2 twoArgFunction2 = this.callback.onError;
                if (twoArgFunction2 != null) {
                    twoArgFunction2.invoke(data.code, data.msg);
                }
            } else {
                Logger.log("handleResponseObserve -->> COMPLETE");
                a_2 zeroArgFunction2 = this.callback.onFinally;
                if (zeroArgFunction2 != null) {
                    zeroArgFunction2.invoke();
                }
                LoadingDialogFragment loadingDialogFragment2 = this.dialog;
                if (loadingDialogFragment2 != null) {
                    loadingDialogFragment2.dismiss();
                }
            }
        } else {
            Logger.log("handleResponseObserve -->> FAILED");
            p_2 twoArgFunction = this.callback.onFailure;
            if (twoArgFunction != null) {
                twoArgFunction.invoke(data.code, data.msg);
            }
        }
    }
}
