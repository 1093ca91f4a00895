/*
 * Wraps a throwable in a serializable Failure, and offers a static helper that unwraps it,
 * returning null for any other value, null included.
 */
package app.func

import java.io.Serializable

// 简单的 Result 类
class Result<T> : Serializable {
    data class Failure(val exception: Throwable) : Serializable {
        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? =
            (value as? Result.Failure)?.exception
    }
}
