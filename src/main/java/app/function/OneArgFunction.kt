/*
 * Names a function type that takes one parameter and returns R.
 */
package app.function

typealias OneArgFunction<P1, R> = (P1) -> R
