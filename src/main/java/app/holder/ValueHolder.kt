package app.holder

import kotlin.reflect.KProperty

class ValueHolder<T> {
    /**
     * Exposes value as a plain Java field with no getter or setter.
     */
    @JvmField
    var value: T? = null

    /** Delegate read; fails like lateinit when nothing was set yet. */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw UninitializedPropertyAccessException(property.name)

    /** Delegate write. */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
        value = newValue
    }
}
