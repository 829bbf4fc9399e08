package com.selviren.mobile.sdk.bridge

import payment.view.PaymentView

/**
 * What the SDK's internals see of a payment view.
 */
interface PaymentViewAbstraction {
    fun asPaymentView(): PaymentView?
}
