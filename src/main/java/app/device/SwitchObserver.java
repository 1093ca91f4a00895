/*
 * LiveData Observer that forwards each changed value to a Kotlin one-argument callback. The kind
 * field picks a branch, but both branches invoke the callback the same way.
 */
package app.device;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchObserver implements Observer {

    public final Function1 callback;

    public final int kind;

    public SwitchObserver(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Any kind other than 0, including negative values, takes the default branch.
        switch (this.kind) {
            case 0:

                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            default:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
        }
    }
}
