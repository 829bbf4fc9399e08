package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import tj.a_2;

/**
 * Subclassing fixes ProductGuidsResponse as a type argument that survives erasure.
 */
final class SkuSetResponseTypeToken extends a_2<ProductGuidsResponse> {
    // dummy class to obtain the type token
}
