/*
 * Answers getRandom by delegating to a private, per-instance RandomStorage.
 */
package random.base

import java.util.Random

class StoredRandomSource : RandomSource() {
    private val storage = RandomStorage()

    override fun getRandom(): Random {
        return storage.get()
    }
}
