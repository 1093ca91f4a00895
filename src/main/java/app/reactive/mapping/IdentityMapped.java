/*
 * Identity mapping type; the holder goes to MappedBase, which ignores it.
 */
package app.reactive.mapping;

public final class IdentityMapped<T> extends MappedBase<T, T> {

    public IdentityMapped(SignalHolder holder) {
        super(holder);
    }
}
