// Stand-in for the 3-D Secure library's render type (the library is not served here; its names
// are obfuscated): the constant this tree names.
package s3;

/**
 * How challenge screens are rendered.
 */
public enum c_2 {
    BOTH
}
