/*
 * Final IOException subtype built from a message alone, with no cause.
 */
package json;

import java.io.IOException;

public final class JsonIoException extends IOException {
    public JsonIoException(String message) {
        super(message);
    }
}
