/*
 * Chooses on each call between Throwable.addSuppressed and the parent a, based on an SDK level
 * cached in SdkVersion.
 */
package errors

import r2.a_2

/**
 * 一个兼容性的 [r2.a_2] 类，当SDK版本低于19版本时，不使用 [Throwable.addSuppressed]，交由父类处理
 * - SDK版本通过反射读取，读取不到时视为未知
 */
open class ThrowableSuppressor: a_2() {
    @Suppress("NewApi")
    final override fun a(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersion.sdkVersion
        if (sdkVersion == null || sdkVersion >= 19) {
            // 若获取不到Sdk版本，则都认为在19之上
            cause.addSuppressed(exception)
        } else {
            super.a(cause, exception)
        }
    }

    object SdkVersion {
        /**
         * Lazy, so the reflective read runs once. Any failure, a non-Int value or a non-positive
         * value leaves it null.
         */
        val sdkVersion by lazy {
             runCatching {
                 Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null)
             }.getOrNull().let {
                 (it as? Int)?.takeIf { it > 0 }
             }
        }
    }
}
