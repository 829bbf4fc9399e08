/*
 * Supplies a fresh empty mutable listener list when invoked, serving as a lazy initializer.
 */
package payment.view

internal object CallbackListFactory : () -> MutableList<PaymentEventListener> {
    override fun invoke(): MutableList<PaymentEventListener> = mutableListOf()
}
