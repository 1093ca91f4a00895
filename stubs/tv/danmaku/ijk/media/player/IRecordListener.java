/*
 * Stand-in for the record callback of the forked IjkPlayer build (not served, native).
 */
package tv.danmaku.ijk.media.player;

public interface IRecordListener {
    void onRecord(int mode, double recordTime);
}
