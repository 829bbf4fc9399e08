/*
 * Supplies the calling thread's ThreadLocalRandom, so each thread uses its own generator without
 * shared locking.
 */
package camera.random

import random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandomSource : RandomProvider() {
    override fun newRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
