package random

import platform.PlatformImplementations
import java.io.Serializable

/**
 * Abstraction for producing random numbers.
 */
abstract class RandomSource {
    /**
     * Returns the next random int.
     */
    abstract fun nextInt(): Int

    /**
     * Default source that delegates to the platform's random source.
     */
    companion object : RandomSource(), Serializable {
        /**
         * Resolved once, when the companion is first initialized; every nextInt call then
         * delegates to it.
         */
        private val defaultSource: RandomSource = PlatformImplementations.implementations.defaultRandomSource()

        override fun nextInt(): Int = defaultSource.nextInt()
    }
}
