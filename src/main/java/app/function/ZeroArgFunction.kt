/*
 * Names a function type that takes no parameters and returns R.
 */
package app.function

typealias ZeroArgFunction<R> = () -> R
