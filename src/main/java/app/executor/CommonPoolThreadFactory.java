/*
 * Creates worker threads named "CommonPool-worker-" plus the next value of a counter passed in, so
 * a counter starting at zero names the first thread worker-1.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CommonPoolThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCounter;

    public CommonPoolThreadFactory(AtomicInteger threadCounter) {
        this.threadCounter = threadCounter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "CommonPool-worker-" + threadCounter.incrementAndGet());
        // Daemon threads do not keep the process alive once other threads finish.
        thread.setDaemon(true);
        return thread;
    }
}
