/*
 * Contract for checking a subject against bytes and their Base64 text.
 */
package validation;

import app.codec.base64.Base64Text;

public interface Verifier {
    boolean verify(Subject subject, byte[] bytes, Base64Text base64Text) throws ValidationException;
}
