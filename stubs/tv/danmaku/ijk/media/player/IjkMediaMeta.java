/*
 * Stand-in for ijkplayer-java's IjkMediaMeta (IjkPlayer is not served): the stream's container format.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public String mFormat;
}
