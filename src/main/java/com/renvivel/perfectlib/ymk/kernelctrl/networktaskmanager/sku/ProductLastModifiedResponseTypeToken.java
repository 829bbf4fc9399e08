package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing fixes ProductLastModifiedResponse as a type argument that survives erasure.
 */
final class ProductLastModifiedResponseTypeToken extends TypeToken<ProductLastModifiedResponse> {
    // dummy class to obtain the type token
}
