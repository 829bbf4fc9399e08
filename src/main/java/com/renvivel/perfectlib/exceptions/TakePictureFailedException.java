package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * Exception thrown when takePicture process error.
 *
 */
@Keep
public final class TakePictureFailedException extends RuntimeException {
}
