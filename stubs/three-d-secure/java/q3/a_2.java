// Stand-in for the 3-D Secure library's service (the library is not served here; its names are
// obfuscated): the members that com/lanletix/CardinalBridge calls.
//
// The rule it answers by, taken from how CardinalBridge uses it: the token that starts a session
// is a JWT from the merchant's server, and a started session hands back a JWT, which the bridge
// resolves its promise with. So d(token, listener) accepts a token in the form of a JWT (three
// parts split by dots, the first two base64url-encoded JSON objects, the third the signature,
// which it does not check) and calls listener.b with an unsigned JWT whose payload names a
// session id derived from the token; any other token is refused: listener.a with ERROR, a
// description of what is wrong, and no server JWT. A challenge, a(transactionId, jwt, ...), ends
// in SUCCESS with an unsigned server JWT naming the transaction when the transaction id is not
// empty and the JWT has that form, else in ERROR. Listeners are called on the caller's thread,
// before the call returns.
package q3;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import s3.d_2;
import t3.b_2;
import t3.f_2;

/**
 * The 3-D Secure service: configured, then started with a token, then asked for challenges.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private Context context;
    private b_2 configuration;

    /** The one instance. */
    public static a_2 c() {
        return INSTANCE;
    }

    /** Configures the service; a later call replaces the configuration. */
    public synchronized void b(Context context, b_2 configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /** Starts a session with the merchant server's token. */
    public void d(String token, u3.a_2 listener) {
        String problem = jwtProblem(token);
        if (problem != null) {
            listener.a(new f_2(d_2.ERROR, "Refused the token: " + problem), null);
            return;
        }
        String sessionId = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString();
        listener.b(unsignedJwt("sessionId", sessionId));
    }

    /** Runs the challenge of a transaction. */
    public void a(String transactionId, String jwt, Activity activity, u3.b_2 listener) {
        String problem = transactionId == null || transactionId.isEmpty() ? "no transaction id" : jwtProblem(jwt);
        if (problem != null) {
            listener.a(activity, new f_2(d_2.ERROR, "Refused the challenge: " + problem), null);
            return;
        }
        listener.a(activity, new f_2(d_2.SUCCESS, "Challenge passed"), unsignedJwt("transactionId", transactionId));
    }

    /** What keeps the text from being a JWT, or null when it is one. */
    private static String jwtProblem(String text) {
        if (text == null || text.isEmpty()) {
            return "empty";
        }
        String[] parts = text.split("\\.", -1);
        if (parts.length != 3) {
            return "not three parts split by dots";
        }
        for (int i = 0; i < 2; i++) {
            try {
                new JSONObject(new String(Base64.getUrlDecoder().decode(parts[i]), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException | JSONException e) {
                return (i == 0 ? "the header" : "the payload") + " is not a base64url JSON object";
            }
        }
        return null;
    }

    private static String unsignedJwt(String claim, String value) {
        try {
            String payload = new JSONObject().put(claim, value).toString();
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
