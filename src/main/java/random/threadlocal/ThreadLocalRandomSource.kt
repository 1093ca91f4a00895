/*
 * Returns the calling thread's ThreadLocalRandom, so each thread uses its own generator rather
 * than a shared one.
 */
package random.threadlocal

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.base.RandomSource

/**
 * 当前线程的随机数生成
 * @see ThreadLocalRandom.current()
 */
class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
