package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing fixes ProductMaskResponse as a type argument that survives erasure.
 */
final class ProductMaskResponseTypeToken extends TypeToken<ProductMaskResponse> {
    // dummy class to obtain the type token
}
