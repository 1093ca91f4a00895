package app.device;

import androidx.lifecycle.Observer;

import app.function.OneArgFunction;

import runtime.Intrinsics;

/**
 * Forwards each observed change, null included, to the wrapped function.
 */
public final class FunctionObserver implements Observer {

    public final OneArgFunction function;

    public FunctionObserver(OneArgFunction function) {
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {

        final OneArgFunction function = this.function;

        final int i = DeviceListFragment.ZERO;
        // The function is checked at every change, not in the constructor.
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(obj);

    }
}
