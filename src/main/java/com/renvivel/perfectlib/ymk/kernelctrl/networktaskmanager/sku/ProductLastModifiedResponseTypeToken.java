package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import tj.a_2;

/**
 * Subclassing fixes ProductLastModifiedResponse as a type argument that survives erasure.
 */
final class ProductLastModifiedResponseTypeToken extends a_2<ProductLastModifiedResponse> {
    // dummy class to obtain the type token
}
