package app.guard

/**
 * Failures are ignored in the same way, leaving no marks.
 */
object NoOpMessageListener : (Int?, String?) -> Unit {
    override fun invoke(p1: Int?, p2: String?) {
        // no-op lambda
    }
}
