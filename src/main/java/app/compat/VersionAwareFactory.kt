/*
 * Picks the IntSource that createHandler returns based on the Android SDK level. The level is read
 * through reflection, so the check also works where android.os.Build is absent. For example, on a
 * plain JVM the class lookup fails, sdkInt is null, and ThreadLocalRandomSource is used.
 */
package app.compat

import errors.ThrowableSuppressor
import random.base.IntSource
import random.base.StoredRandomSource
import random.threadlocal.ThreadLocalRandomSource

open class VersionAwareFactory : ThrowableSuppressor() {

    final override fun createHandler(): IntSource {
        return if (shouldUseThreadLocal()) {
            ThreadLocalRandomSource()
        } else {
            StoredRandomSource()
        }
    }

    private fun shouldUseThreadLocal(): Boolean {
        val sdk = SdkVersion.sdkInt
        // SDK 版本未知或不低于 34 时使用 ThreadLocalRandomSource，低于 34 使用 StoredRandomSource
        return sdk?.let { it >= 34 } ?: true
    }

    object SdkVersion {
        @JvmField
        val sdkInt: Int? = run {
            // Any reflection failure leaves sdkInt null; the value is computed once, when the
            // object is first used.
            val clazz = runCatching { Class.forName("android.os.Build\$VERSION") }.getOrNull() ?: return@run null
            val field = runCatching { clazz.getField("SDK_INT") }.getOrNull() ?: return@run null
            // Zero or negative values are treated as unknown.
            runCatching { field.get(null) as? Int }.getOrNull()?.takeIf { it > 0 }
        }
    }
}
