// Stand-in for the 3-D Secure library's action codes (the library is not served here; its names
// are obfuscated): the codes that com/lanletix/CardinalBridge tells apart.
package s3;

/**
 * The outcome of a 3-D Secure step.
 */
public enum d_2 {
    SUCCESS,
    NOACTION,
    FAILURE,
    CANCEL,
    ERROR,
    TIMEOUT
}
