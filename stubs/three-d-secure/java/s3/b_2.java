// Stand-in for the 3-D Secure library's challenge UI types (the library is not served here; its
// names are obfuscated): the constants this tree names.
package s3;

/**
 * The kinds of challenge screen that the app allows.
 */
public enum b_2 {
    OTP,
    SINGLE_SELECT,
    MULTI_SELECT,
    OOB,
    HTML
}
