/*
 * Subclasses java.lang.NullPointerException, keeping its no-argument and message constructors.
 */
package app.func

class NullPointerException : java.lang.NullPointerException {
    constructor() : super()
    constructor(s: String?) : super(s)
}
