package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when the current SKU list is out of date.</p>
 *
 */
@Keep
public final class SkuOutOfDateException extends RuntimeException {
}
