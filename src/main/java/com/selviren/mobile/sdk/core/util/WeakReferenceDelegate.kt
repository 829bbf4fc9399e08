package com.selviren.mobile.sdk.core.util

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * A read-only property held through a weak reference; it reads as null once the value has been
 * collected.
 */
class WeakReferenceDelegate<T>(value: T?) {

    private val reference = WeakReference(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()
}
