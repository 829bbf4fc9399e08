// Stand-in for the 3-D Secure library's UI customization (the library is not served here; its
// names are obfuscated): created and handed to the configuration only.
package c4;

/**
 * The look of the challenge screens; the default one changes nothing.
 */
public class f_2 {
}
