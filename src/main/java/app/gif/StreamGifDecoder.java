/*
 * Decodes an input stream as an animated GIF. It checks the header first, then buffers the whole
 * stream and passes it as a ByteBuffer to the wrapped decoder.
 */
package app.gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.image.k_2;

import n.w_2;

public final class StreamGifDecoder implements k_2 {
    public final List<ImageHeaderParser> parsers;
    public final k_2<ByteBuffer, y.c_2> gifDecoder;
    public final o.b_2 arrayPool;

    public StreamGifDecoder(ArrayList parsers, y.a_2 gifDecoder,
                            o.b_2 arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean a(@NonNull Object source, @NonNull l.i_2 options) {
        InputStream stream = (InputStream) source;
        return !options.c(GifOptions.DISABLE_ANIMATION).booleanValue()
                && ImageHeaderParserUtils.c(this.arrayPool, stream,
                this.parsers) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final w_2 b(@NonNull Object source, int width, int height,
                       @NonNull l.i_2 options) {
        InputStream inputStream = (InputStream) source;
        // The whole stream is held in memory, read in chunks of up to 16384 bytes until read
        // returns -1.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
        byte[] data;

        try {
            byte[] chunk = new byte[16384];

            while (true) {
                int read = inputStream.read(chunk);
                if (read == -1) {
                    break;
                }

                buffer.write(chunk, 0, read);
            }

            buffer.flush();
            data = buffer.toByteArray();
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the warning is written only when that level is loggable for
            // the tag.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            data = null;
        }

        if (data == null) {
            // A read failure returns null instead of throwing, so no partial data reaches the
            // decoder.
            return null;
        } else {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            return this.gifDecoder.b(byteBuffer, width, height, options);
        }
    }
}
