package com.selviren.mobile.sdk.api.component

/**
 * A public entry of the SDK that an app places in its layout (a standalone web view, a payment
 * view); its SDK parts reach it through their root component.
 */
interface KlarnaComponent
