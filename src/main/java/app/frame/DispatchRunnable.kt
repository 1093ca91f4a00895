/*
 * Running it hands the stored frame to the dispatcher, with Unit as the argument, through the
 * HandlerDispatcher interface.
 */
package app.frame

import app.executor.HandlerDispatcher
import app.executor.HandlerDispatcherImpl

class DispatchRunnable(dispatcher: HandlerDispatcherImpl, private val frame: FrameHandler) : Runnable {
    private val dispatcher: HandlerDispatcher = dispatcher

    override fun run() {
        dispatcher.dispatch(frame, Unit)
    }
}
