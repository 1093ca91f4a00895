/*
 * Waits tryIndex*2000 + 10000 via CoroutineDelay; index 3 gives 16000.
 */
package app.bind

import app.util.CoroutineDelay

class BindMultiDevicesDelay : suspend (Int) -> Unit {
    override suspend fun invoke(tryIndex: Int) {
        CoroutineDelay.delay(tryIndex * 2000L + 10000L)
    }
}
