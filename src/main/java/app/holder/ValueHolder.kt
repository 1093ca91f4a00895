package app.holder

class ValueHolder<T> {
    /**
     * Exposes value as a plain Java field with no getter or setter.
     */
    @JvmField
    var value: T? = null
}
