package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when the server has the SKU (product) of a requested GUID in a version this SDK can't use.</p>
 */
@Keep
public final class SkuNotSupportedException extends RuntimeException {
    public SkuNotSupportedException(String message) {
        super(message);
    }
}
