package app.util2

// Size of a collection; other iterables get a default estimate of 10
fun Iterable<*>.sizeOf() = when (this) {
    is Collection<*> -> size
    else -> 10
}
