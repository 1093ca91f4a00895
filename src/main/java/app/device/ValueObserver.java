/*
 * LiveData Observer that passes each changed value to a Kotlin one-argument function and ignores
 * the function's return value.
 */
package app.device;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ValueObserver implements Observer {

    public final Function1 function;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {

        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(obj);

    }

    public ValueObserver(Function1 function) {
        this.function = function;
    }
}
