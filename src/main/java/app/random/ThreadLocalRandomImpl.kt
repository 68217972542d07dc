// AbstractPlatformRandom is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * Random backed by the current thread's [ThreadLocalRandom].
 */
internal class ThreadLocalRandomImpl(): AbstractPlatformRandom() {
    /**
     * Each call fetches the calling thread's generator, so instances keep no generator state of
     * their own; the range is from inclusive, until exclusive.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    /**
     * impl also resolves to the current thread's generator, so inherited methods not overridden
     * here draw from it too.
     */
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()

}
