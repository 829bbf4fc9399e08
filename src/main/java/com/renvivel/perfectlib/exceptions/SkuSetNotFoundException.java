package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when the server has no SKU set of a requested GUID.</p>
 */
@Keep
public final class SkuSetNotFoundException extends RuntimeException {
    public SkuSetNotFoundException(String message) {
        super(message);
    }
}
