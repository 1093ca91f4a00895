/*
 * Declares two option keys built by l.h_2.a, each with a default value: ARGB_8888 decode format
 * and animation not disabled.
 */
package app.gif;

public final class GifOptions {
    public static final l.h_2<l.b_2> DECODE_FORMAT = l.h_2.a(l.b_2.PREFER_ARGB_8888,
            "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    public static final l.h_2<Boolean> DISABLE_ANIMATION = l.h_2.a(Boolean.FALSE,
            "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
