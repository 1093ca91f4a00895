package app.bind

import app.util.CoroutineDelay

/**
 * Waits tryTime*2000 + 5000 via CoroutineDelay; tryTime 2 gives 9000.
 */
class BindSingleDelay : suspend (Int) -> Unit {
    override suspend fun invoke(tryTime: Int) {
        CoroutineDelay.delay(tryTime * 2000L + 5000L)
    }
}
