/*
 * An immutable, serializable pair whose toString prints "(1, a)" for 1 and "a".
 */
package app.func

import java.io.Serializable

data class Tuple2<out A, out B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
