// Stand-in for the 3-D Secure library's validate response (the library is not served here; its
// names are obfuscated): the members that com/lanletix/CardinalBridge calls.
package t3;

import s3.d_2;

/**
 * The outcome of a 3-D Secure step and its description.
 */
public class f_2 {
    private final d_2 actionCode;
    private final String description;

    public f_2(d_2 actionCode, String description) {
        this.actionCode = actionCode;
        this.description = description;
    }

    /** The outcome. */
    public d_2 a() {
        return actionCode;
    }

    /** What happened, in words. */
    public String b() {
        return description;
    }
}
