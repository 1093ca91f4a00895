/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, passing each changed value to it
 * and discarding whatever the function returns.
 */
package app.device;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer {

    public final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {

        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(obj);

    }
}
