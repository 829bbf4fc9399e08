// Stand-in for the 3-D Secure library's environment setting (the library is not served here; its
// names are obfuscated): the constant this tree names.
package s3;

/**
 * The environment that the 3-D Secure service runs in.
 */
public enum a_2 {
    STAGING
}
