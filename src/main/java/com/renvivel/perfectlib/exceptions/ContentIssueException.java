package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when downloaded content is incomplete or can't be used, e.g. a SKU set without items.</p>
 */
@Keep
public final class ContentIssueException extends RuntimeException {
    public ContentIssueException(String message) {
        super(message);
    }

    public ContentIssueException(Throwable cause) {
        super(cause);
    }
}
