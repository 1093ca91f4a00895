package app.guard

/**
 * Errors are ignored, so a failed month query just leaves the calendar unmarked.
 */
object NoOpStatusListener : (Int?, String?) -> Unit {
    override fun invoke(p1: Int?, p2: String?) {
    }
}
