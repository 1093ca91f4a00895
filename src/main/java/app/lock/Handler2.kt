/*
 * Contract pairing an execute step that takes a continuation with an accept step that takes a
 * value.
 */
package app.lock

import kotlin.coroutines.Continuation

interface Handler2 {
    fun execute(continuation: Continuation<kotlin.Any?>): kotlin.Any?
    fun accept(value: kotlin.Any?)
}
