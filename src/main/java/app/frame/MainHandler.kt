/*
 * Creates a main-looper frame dispatcher once, when the object initializes, and exposes it as
 * mainFrame. It is backed by a Handler that is asynchronous where the platform allows.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

/*
 * 主线程 Handler 调度器
 * */
object MainHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    /** The main-thread frame dispatcher, null when it could not be created. */
    @JvmField
    val mainFrame: FrameJob?

    init {
        // 创建主线程的调度器，失败时为 null
        mainFrame = runCatching {
            // Any exception, including reflection failures, leaves mainFrame null instead of
            // failing initialization.
            FrameHandler(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    @VisibleForTesting
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // From API 28 the static Handler.createAsync is called reflectively. Below that, the
        // three-argument constructor is tried first, and a plain Handler is used only when that
        // constructor is missing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android P+：使用createAsync方法创建异步Handler
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
        } else {
            try {
                // 尝试使用反射调用Handler的(looper, callback, async)构造函数创建异步Handler
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                        .newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // 如果无法获取到异步构造函数，创建同步Handler
                Handler(looper)
            }
        }
    }

}
