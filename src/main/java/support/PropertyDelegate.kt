package support

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Holds a property's value through a weak reference, so a link to a parent component, a view or
 * the application never keeps it alive. The value reads as null once it has been collected.
 */
class PropertyDelegate<T>(initialValue: T? = null) {

    private var reference: WeakReference<T> = WeakReference(initialValue)

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = reference.get() as T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}
