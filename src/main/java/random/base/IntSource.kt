/*
 * Supplies ints through a stateless, serializable delegate: DelegatingIntSource holds no fields
 * and forwards each nextInt call to SHARED, obtained once from RandomFactory.
 */
package random.base

import java.io.Serializable
import platform.RandomFactory

internal abstract class IntSource {
    abstract fun nextInt(): Int

    class DelegatingIntSource : IntSource(), Serializable {
        override fun nextInt(): Int = SHARED.nextInt()
    }

    companion object {
        @JvmField
        val DEFAULT: DelegatingIntSource = DelegatingIntSource()

        @JvmField
        val SHARED: IntSource = RandomFactory.instance.defaultSource()
    }
}
