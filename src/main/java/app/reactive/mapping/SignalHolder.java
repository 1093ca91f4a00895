/*
 * Final subtype of BufferSize that adds no members of its own.
 */
package app.reactive.mapping;

import app.reactive.base.BufferSize;

public final class SignalHolder<T> extends BufferSize<T> {
}
