/*
 * Closed int range with step 1, read through first and last; any range whose first is above last
 * is empty, and all empty ranges compare equal.
 */
package app.range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    companion object {
        val EMPTY : IntRange = IntRange(1, 0)
    }

    override val start: Int get()=first

    override val endInclusive: Int
        get() = last

    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Empty ranges share -1 so equal ranges hash alike, and 2..5 gives 31*2+5 = 67.
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun isEmpty(): Boolean {
        return first > last
    }

    override fun toString(): String {
        return "$first..$last"
    }
}
