/*
 * Generic base for mapped types; its constructor accepts a holder and stores nothing.
 */
package app.reactive.mapping;

import app.reactive.base.BufferSize;

public abstract class MappedBase<T, R> extends BufferSize<R> {

    public MappedBase(SignalHolder holder) {
    }
}
