/*
 * A marker IllegalStateException with no message, cause or fields of its own.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class IpAddressRetrictedException extends IllegalStateException {
}
