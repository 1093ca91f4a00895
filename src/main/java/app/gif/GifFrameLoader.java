/*
 * Streams the frames of an animated image one at a time through Glide bitmap requests and hands
 * each frame to the main thread when it is due. loadNextFrame starts one request into a
 * FrameTarget. When that target gets its bitmap, it posts itself to a main-looper Handler at its
 * scheduled uptime. The handler's callback calls onFrameReady, which makes the frame current,
 * notifies the listeners, queues the previous target for release and asks for the next frame.
 * isRunning, isLoadPending and pendingTarget are shared between these steps and decide whether a
 * frame is shown, parked or released.
 */
package app.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.Glide;
import app.request.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import app.image.m_2;

import n.l_2;

public final class GifFrameLoader {
    public final RequestManager requestManager;
    public final o.d_2 bitmapPool;
    public final Handler handler;
    public boolean isRunning;
    public boolean isLoadPending;
    public final ArrayList callbacks;
    public RequestBuilder<Bitmap> requestBuilder;
    public final j.a_2 frameReader;
    public boolean isCleared;
    public FrameTarget current;
    public FrameTarget next;
    public FrameTarget pendingTarget;
    public Bitmap firstFrame;
    public m_2<Bitmap> transformation;
    public int firstFrameSize;
    public int firstFrameWidth;
    public int firstFrameHeight;

    /**
     * Builds a bitmap request with a disk cache option and a fixed width by height size, which
     * every later frame request extends.
     */
    public GifFrameLoader(Glide glide, j.e_2 gifDecoder,
                          int width, int height, t.b_2 transformation, Bitmap firstFrame) {
        o.d_2 bitmapPool = glide.c;
        RequestManager requestManager = Glide.d(glide.f.getBaseContext());
        RequestManager builderManager = Glide.d(glide.f.getBaseContext());
        RequestBuilder bitmapRequest = new RequestBuilder<>(builderManager.c, builderManager, Bitmap.class, builderManager.d).x(RequestManager.p);
        l_2 diskCacheStrategy = l_2.a;
        RequestBuilder sizedRequest = bitmapRequest.x(((d0.g_2) ((d0.g_2) new d0.g_2().h(diskCacheStrategy).v()).s()).l(width, height));
        this.callbacks = new ArrayList<>();
        this.requestManager = requestManager;
        Handler handler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
        this.bitmapPool = bitmapPool;
        this.handler = handler;
        this.requestBuilder = sizedRequest;
        this.frameReader = gifDecoder;
        // Must run after requestBuilder is assigned, because setFrameTransformation extends the
        // current requestBuilder and would otherwise dereference null.
        this.setFrameTransformation(transformation, firstFrame);
    }

    public final void loadNextFrame() {
        // isLoadPending keeps at most one frame request in flight; onFrameReady clears it before
        // asking for another.
        if (this.isRunning && !this.isLoadPending) {
            FrameTarget pendingTarget = this.pendingTarget;
            // A frame that arrived while stopped is shown before any new load starts.
            if (pendingTarget != null) {
                this.pendingTarget = null;
                this.onFrameReady(pendingTarget);
            } else {
                this.isLoadPending = true;
                int delay = this.frameReader.d();
                // The value from d() is added to the current uptime, so 100 at uptime 5000 gives a
                // target time of 5100.
                long targetTime = SystemClock.uptimeMillis() + delay;
                this.frameReader.b();
                this.next = new FrameTarget(this.handler, this.frameReader.f(), targetTime);
                RequestBuilder<Bitmap> builder = this.requestBuilder;
                // A new Math.random() value goes into each frame request's options, so two
                // successive requests never carry the same one.
                g0.b_2 signature = new g0.b_2(Math.random());
                RequestBuilder<Bitmap> frameRequest = builder.x((d0.g_2) new d0.g_2().r(signature)).D(this.frameReader);
                frameRequest.B(this.next, frameRequest);
            }
        }
    }

    @VisibleForTesting
    public final void onFrameReady(FrameTarget frameTarget) {
        // Cleared first so that the loadNextFrame call at the end can start the next request.
        this.isLoadPending = false;
        if (this.isCleared) {
            // After clearing, a finished target is never shown; it is sent as message 2 to be
            // passed to requestManager.k.
            this.handler.obtainMessage(2, frameTarget).sendToTarget();
        } else if (!this.isRunning) {
            // While stopped, the frame is parked and loadNextFrame shows it once running again.
            this.pendingTarget = frameTarget;
        } else {
            // A null resource, set by i(), keeps the current frame, but the next load still starts
            // below.
            if (frameTarget.resource != null) {
                Bitmap firstFrame = this.firstFrame;
                if (firstFrame != null) {
                    // The first frame is passed to bitmapPool.d only once a real decoded frame
                    // replaces it.
                    this.bitmapPool.d(firstFrame);
                    this.firstFrame = null;
                }

                FrameTarget previous = this.current;
                this.current = frameTarget;
                int size = this.callbacks.size();

                // Listeners are notified from the last registered to the first.
                for (int i = size - 1; -1 < i; --i) {
                    FrameListener listener = (FrameListener) this.callbacks.get(i);
                    listener.onFrameAvailable();
                }

                // The previous target is queued for release only after every listener has been
                // told about the new current frame.
                if (previous != null) {
                    this.handler.obtainMessage(2, previous).sendToTarget();
                }
            }

            this.loadNextFrame();
        }
    }

    /**
     * Replaces the transformation and the first frame, adds the transformation to all later frame
     * requests and records the first frame's h0.m_2.c value, width and height.
     */
    public final void setFrameTransformation(m_2<Bitmap> transformation, Bitmap firstFrame) {
        h0.l_2.b(transformation);
        this.transformation = transformation;
        h0.l_2.b(firstFrame);
        this.firstFrame = firstFrame;
        this.requestBuilder = this.requestBuilder.x(new d0.g_2().u(transformation, true));
        this.firstFrameSize = h0.m_2.c(firstFrame);
        this.firstFrameWidth = firstFrame.getWidth();
        this.firstFrameHeight = firstFrame.getHeight();
    }

    @VisibleForTesting
    public static final class FrameTarget extends e0.c_2<Bitmap> {
        public Bitmap resource;
        public final Handler handler;
        public final int index;
        public final long targetTime;

        public FrameTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        @Override
        public final void a(@NonNull Object resource) {
            this.resource = (Bitmap) resource;
            // Deliver the loaded frame to the main thread at its scheduled time.
            Message msg = this.handler.obtainMessage(1, this);
            // sendMessageAtTime uses the uptimeMillis clock. A frame loaded at 5050 with target
            // 5100 is delivered at 5100, and one loaded late is delivered at once.
            this.handler.sendMessageAtTime(msg, this.targetTime);
        }

        @Override
        public final void i(@Nullable Drawable placeholder) {
            // Drops the bitmap reference so that onFrameReady treats this target as having no
            // frame.
            this.resource = null;
        }
    }

    public final class FrameHandlerCallback implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message msg) {
            int what = msg.what;
            // 1: a frame is ready to be shown, 2: a frame target should be cleared.
            if (what == 1) {
                FrameTarget frameTarget = (FrameTarget) msg.obj;
                GifFrameLoader.this.onFrameReady(frameTarget);
                return true;
            } else {
                if (what == 2) {
                    FrameTarget frameTarget = (FrameTarget) msg.obj;
                    GifFrameLoader.this.requestManager.k(frameTarget);
                }
                // Message 2 and any unknown code return false; only message 1 reports itself as
                // handled.
                return false;
            }
        }
    }

    /**
     * Called on the main thread each time a new frame becomes current.
     */
    public interface FrameListener {
        void onFrameAvailable();
    }
}
