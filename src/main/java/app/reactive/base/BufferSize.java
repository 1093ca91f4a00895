package app.reactive.base;

/**
 * Loading any subclass runs this static block once.
 */
public abstract class BufferSize<T> {
    static {
        // Reads the buffer size property; the result is not kept.
        Math.max(1, Integer.getInteger("rx3.buffer-size", 128).intValue());
    }
}
