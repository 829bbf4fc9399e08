package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import tj.a_2;

/**
 * Subclassing fixes ProductMaskResponse as a type argument that survives erasure.
 */
final class ProductMaskResponseTypeToken extends a_2<ProductMaskResponse> {
    // dummy class to obtain the type token
}
