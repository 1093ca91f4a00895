package app.countdown

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Emits the seconds from fromSeconds down to toSeconds, waiting one second after each value.
suspend fun FlowCollector<Int>.emitCountDown(fromSeconds: Int, toSeconds: Int) {
    // Nothing is emitted when toSeconds exceeds fromSeconds; equal bounds emit one value.
    if (toSeconds > fromSeconds) return
    var current = fromSeconds
    while (true) {
        emit(current)
        delay(1000)
        // Checked after the delay, so 3 down to 1 emits 3, 2, 1 over three seconds.
        if (current == toSeconds) break
        current--
    }
}
