/*
 * Serves each read of random from its own RandomFactoryImpl's get call.
 */
package random

import java.util.Random

class StorageRandomProvider : RandomProvider() {
    private val storage: RandomFactoryImpl = RandomFactoryImpl()
    override val random: Random
        get() = storage.get()
}
