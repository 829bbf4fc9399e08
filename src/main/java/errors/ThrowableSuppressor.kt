package errors

import java.lang.reflect.Method
import random.RandomSource
import random.StorageRandomProvider

open class ThrowableSuppressor {
    /**
     * Attempts to record a [Throwable] that is being suppressed in order to handle another
     * throwable.
     *
     * @see [Throwable.addSuppressed]
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching method was found, the safe call skips it and the suppressed throwable is
        // not recorded.
        MethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): RandomSource = StorageRandomProvider()

    // Reflective handles to Throwable's suppression methods, looked up once
    private object MethodCache {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // Only the overload taking exactly one Throwable parameter is accepted.
            addSuppressedMethod = throwableMethods.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
            getSuppressedMethod = throwableMethods.find { it.name == "getSuppressed" }
        }
    }
}
