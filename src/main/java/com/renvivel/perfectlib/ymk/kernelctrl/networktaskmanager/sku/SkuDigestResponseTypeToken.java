package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import tj.a_2;

/**
 * Subclassing fixes SkuDigestResponse as a type argument that survives erasure.
 */
final class SkuDigestResponseTypeToken extends a_2<SkuDigestResponse> {
    // dummy class to obtain the type token
}
