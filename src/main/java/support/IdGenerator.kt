package support

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes the ids the SDK needs: numbers unique in the process (request codes) and random UUIDs.
 */
object IdGenerator {

    private val next = AtomicInteger((System.nanoTime() and 0xFFFF).toInt())

    @JvmStatic
    fun generateId(): Int = next.incrementAndGet()

    @JvmStatic
    fun uuid(): UUID = UUID.randomUUID()
}
