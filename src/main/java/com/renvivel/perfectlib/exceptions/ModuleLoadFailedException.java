package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * Exception thrown if loading the engine's model files failed during init.
 */
@Keep
public final class ModuleLoadFailedException extends RuntimeException {
    public ModuleLoadFailedException(final Throwable cause) {
        super("Load module failed.", cause);
    }
}
