/*
 * Asks a list of image header parsers, in list order, for an image's type or for an int result,
 * and returns the first answer that isn't the "unknown" value (UNKNOWN or -1). The stream variants
 * mark the stream, let each parser read from that mark and reset it afterwards, so every parser
 * sees the same starting bytes. The ByteBuffer variant hands the buffer to each parser directly.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import o.b_2;

import u.v_2;

public final class a_2 {

    // Returns the first result other than -1, or -1 when no parser could tell.
    public static int a(@NonNull b_2 byteArrayPool, @Nullable InputStream is,
                        @NonNull List<ImageHeaderParser> parsers) {
        try {
            if (is == null) {
                return -1;
            }

            // The mark and reset calls below need mark support, so a stream without it is first
            // wrapped in v_2 together with the pool.
            if (!is.markSupported()) {
                is = new v_2(is, byteArrayPool);
            }

            // Each parser reads from the marked start; the stream is reset after every parser.
            is.mark(5242880);

            // This stays -1 when the list is empty or every parser returns -1.
            int result = -1;
            for (int i = 0, size = parsers.size(); i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                try {
                    result = parser.b(is, byteArrayPool);
                    if (result != -1) {
                        break;
                    }
                } finally {
                    // reset runs in finally, so the stream is back at the mark after a break or
                    // when a parser throws; a parser that reads more than 5242880 bytes past the
                    // mark can make reset fail.
                    is.reset();
                }
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NonNull
    public static ImageHeaderParser.ImageType c(
            @NonNull b_2 byteArrayPool, @Nullable InputStream is,
            @NonNull List<ImageHeaderParser> parsers) {
        try {
            if (is == null) {
                return ImageHeaderParser.ImageType.UNKNOWN;
            }

            if (!is.markSupported()) {
                is = new v_2(is, byteArrayPool);
            }

            // Each parser reads from the marked start; the stream is reset after every parser.
            is.mark(5242880);

            // List order sets priority: a later parser is asked only when every earlier one
            // answered UNKNOWN.
            for (int i = 0, size = parsers.size(); i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                try {
                    ImageHeaderParser.ImageType type = parser.c(is);
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type;
                    }
                } finally {
                    is.reset();
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NonNull
    public static ImageHeaderParser.ImageType b(
            @NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer buffer) {
        // No mark or reset is done here; each parser receives the same buffer object in turn.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = parser.a(buffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
