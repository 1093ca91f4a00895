/*
 * A single-method callback, so Kotlin callers can pass a lambda.
 */
package callbacks;

/** Told when the live PL view starts showing video. */
public interface VideoPlayListener {
    void onPlay();
}
