package app.device;

import androidx.lifecycle.Observer;

import app.function.OneArgFunction;

import runtime.Intrinsics;

/**
 * Forwards every observed value, null included, to the function.
 */
public final class ValueObserver implements Observer {

    public final OneArgFunction function;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {

        final OneArgFunction function = this.function;
        final int i2 = AlarmVideoFragment.INITIAL_INDEX;

        // The function is checked at every change, not in the constructor.
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(obj);

    }

    public ValueObserver(OneArgFunction function) {
        this.function = function;
    }
}
