/*
 * Names a function type that takes three parameters and returns R.
 */
package app.function

typealias ThreeArgFunction<P1, P2, P3, R> = (P1, P2, P3) -> R
