/*
 * Single-method callback for seek positions, so a lambda can implement it.
 */
package listener;

/** Told where the user dragged the seek bar to, in milliseconds. */
public interface SeekListener {
    void onSeek(long position);
}
