/*
 * Names a function type that takes four parameters and returns R.
 */
package app.function

typealias FourArgFunction<P1, P2, P3, P4, R> =
            (P1, P2, P3, P4) -> R
