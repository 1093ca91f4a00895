/*
 * When invoked, it removes the stored dispatch Runnable from the frame's handler queue and ignores
 * the Throwable argument.
 */
package app.frame

import app.function.OneArgFunction

/**
 * 移除回调 函数
 * */
class RemoveFrameCallbackAction(private val frame: FrameHandler,
                                callback: DispatchRunnable) : OneArgFunction<Throwable?, Unit> {
    private val callback: Runnable = callback

    override fun invoke(e: Throwable?) {
        frame.handler.removeCallbacks(callback)
    }
}
