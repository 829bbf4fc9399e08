package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when a GUID can't be mapped through the product mapping table.</p>
 */
@Keep
public final class ProductMappingFailedException extends RuntimeException {
    public ProductMappingFailedException(String message) {
        super(message);
    }
}
