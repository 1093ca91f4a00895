/*
 * Yields ints from start toward end by step and stops once the value equal to end has been
 * returned, so 1, 3, step 1 gives 1, 2, 3.
 */
package app.range

import java.util.NoSuchElementException

internal class IntProgressionIterator(start: Int, end: Int, val step: Int) : IntIterator() {
    private val end: Int = end
    private var more = if (step > 0) start<=end else start>= end
    private var next = if (more) start else end

    override fun hasNext(): Boolean {
        return more
    }

    override fun nextInt(): Int {
        val value: Int = next
        // Returning end clears more, so hasNext then turns false.
        if (value == end) {
            if (!more)
                throw NoSuchElementException()
            more = false
        }
        else
        {
            next=next+step
        }

        return value
    }
}
