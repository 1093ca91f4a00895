/*
 * Names a function type that takes two parameters and returns R.
 */
package app.function

typealias TwoArgFunction<P1, P2, R> = (P1, P2) -> R
