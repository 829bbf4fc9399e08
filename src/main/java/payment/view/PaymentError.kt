/*
 * Describes a payment error by name, message, fatal flag, optional action and optional invalid
 * field list. Only the first three go to the base SDK error class. Equality, hashing and the text
 * form use all five values.
 */
package payment.view

import com.selviren.mobile.sdk.KlarnaMobileSDKError

class PaymentError(
        private val name: String,
        private val message: String,
        private val isFatal: Boolean,
        @Suppress("unused") // Public API
        val action: String?,
        @Suppress("unused") // Public API
        val invalidFields: List<String>?
) : KlarnaMobileSDKError(
        name,
        message,
        isFatal
) {

    companion object PaymentErrorCompanion

    /**
     * Each getter returns this class's own private constructor value.
     */
    override fun getMessage(): String = message

    override fun getName(): String = name

    override fun isFatal(): Boolean = isFatal

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an is check rather than an exact class match, so subclass instances can compare
        // equal too.
        if (other !is PaymentError) return false

        return name == other.name &&
                message == other.message &&
                isFatal == other.isFatal &&
                action == other.action &&
                invalidFields == other.invalidFields
    }

    /**
     * Folds all five fields with the usual multiply-by-31 scheme, counting null fields and false
     * as 0. Errors that are equal under equals therefore always hash the same.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (if (isFatal) 1 else 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (invalidFields?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KlarnaPaymentsSDKError(name=$name, message=$message, isFatal=$isFatal, action=$action, invalidFields=$invalidFields)"
    }

}
