package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing fixes SkuDigestResponse as a type argument that survives erasure.
 */
final class SkuDigestResponseTypeToken extends TypeToken<SkuDigestResponse> {
    // dummy class to obtain the type token
}
