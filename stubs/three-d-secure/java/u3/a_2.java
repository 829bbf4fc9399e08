// Stand-in for the 3-D Secure library's init listener (the library is not served here; its names
// are obfuscated): the members that com/lanletix/CardinalBridge implements.
package u3;

import t3.f_2;

/**
 * Told how the start of a 3-D Secure session ended.
 */
public interface a_2 {

    /** The session started; its JWT. */
    void b(String jwt);

    /** The session did not start: the outcome, and the server JWT when there is one. */
    void a(f_2 validateResponse, String serverJwt);
}
