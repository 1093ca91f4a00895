package app.executor;

/**
 * Has no state and does no work of its own.
 */
public final class EmptyTask implements Runnable {

    public EmptyTask() {
    }

    @Override
    public final void run() {
        // Reading the instance makes sure the pool class is loaded.
        SharedPool pool = SharedPool.INSTANCE;
    }
}
