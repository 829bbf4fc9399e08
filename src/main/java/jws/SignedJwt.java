package jws;

import validation.EncodedObject;
import validation.SignedObject;

import java.text.ParseException;

import app.codec.base64.Base64Text;

import json.JsonDocument;

/**
 * JWT using JWS (JSON Web Signature) signing.
 */
public class SignedJwt extends SignedObject {
    /**
     * Construct JWT from given parameters.
     *
     * @param header    Header
     * @param payload   Payload
     * @param signature Signature
     * @throws ParseException If there is some parsing error.
     */
    public SignedJwt(Base64Text header, Base64Text payload, Base64Text signature) throws ParseException {
        super(header, payload, signature);
    }

    /**
     * Parse serialized JWS object back into a {@link SignedJwt}.
     *
     * @param token JWT string representation.
     * @return JWT object
     * @throws ParseException If there is some parsing error.
     */
    public static SignedJwt parse(String token) throws ParseException {
        // A compact JWS has exactly three dot-separated parts: header, payload and signature. Any
        // other count is rejected before construction.
        Base64Text[] parts = EncodedObject.split(token);
        if (parts.length != 3) throw new ParseException("Unexpected number of Base64URL parts, must be three", 0);
        return new SignedJwt(parts[0], parts[1], parts[2]);
    }

    /**
     * Get JWT payload.
     *
     * @return Payload of JWT.
     * @throws ParseException If there is some parsing error.
     */
    public JwsPayload getPayload() throws ParseException {
        // A null result is reported as a ParseException, so JwsPayload.parse is never handed null.
        JsonDocument o = getContent().toJsonObject();
        if (o == null) throw new ParseException("Payload of JWS object is not a valid JSON object", 0);

        return JwsPayload.parse(o);
    }
}
