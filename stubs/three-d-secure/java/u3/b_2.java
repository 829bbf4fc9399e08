// Stand-in for the 3-D Secure library's challenge listener (the library is not served here; its
// names are obfuscated): the member that com/lanletix/CardinalBridge implements.
package u3;

import android.content.Context;

import t3.f_2;

/**
 * Told how a challenge ended: the outcome, and the server JWT when there is one.
 */
public interface b_2 {

    void a(Context context, f_2 actionResult, String serverJwt);
}
