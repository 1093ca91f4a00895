/*
 * Copies elements startIndex until endIndex into destination at destinationOffset via
 * System.arraycopy.
 */
package app.util2

fun Array<Any?>.copyInto(
        destination: Array<Any?>,
        destinationOffset: Int = 0,
        startIndex: Int = 0,
        endIndex: Int = size
): Unit = System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
