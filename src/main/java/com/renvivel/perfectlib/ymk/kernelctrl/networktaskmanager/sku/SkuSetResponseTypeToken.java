package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing fixes ProductGuidsResponse as a type argument that survives erasure.
 */
final class SkuSetResponseTypeToken extends TypeToken<ProductGuidsResponse> {
    // dummy class to obtain the type token
}
