/*
 * Reports a set of product names as an analytics event of type
 * MULTI_COMPONENT_ENABLED_PRODUCTS_SET; a null component makes the call do nothing.
 */
@file:JvmName("KlarnaMultiComponentKt")

package com.selviren.mobile.sdk.api.component

import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MultiComponentEnabledProductsSetPayload
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent

/** Logs the set of enabled products, if an [SdkComponent] is available. */
fun logEnabledProductsSet(loadableProducts: Set<String>, component: SdkComponent?) {
    if (component != null) {
        // The same component creates the event and then sends it, and the product set is attached
        // as the event's payload before sending.
        component.sendAnalyticsEvent(
            component.createAnalyticsEvent(Analytics.Event.MULTI_COMPONENT_ENABLED_PRODUCTS_SET)
                .addPayload(MultiComponentEnabledProductsSetPayload(loadableProducts))
        )
    }
}
