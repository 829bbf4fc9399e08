package app.codec.base64;

import java.util.Arrays;

/** Low level class handling Base64 to byte decoding. */
final class Base64Codec
{
    /** base64 alphabet used when standard encoding/decoding is used. */
    private static final char[] STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** base64 alphabet used when URL-safe encoding/decoding is used. */
    private static final char[] URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    /** base64 standard decode table. */
    private static final int[] DECODE_TABLE   = new int[256];

    /** internal table used to map base64 chars to bytes when URL-safe encoding is used. */
    private static final int[] URL_SAFE_DECODE_TABLE = new int[256];

    /**
     * In both tables, -1 marks a character outside the alphabet. '=' maps to 0, so padding decodes
     * as zero bits.
     */
    static
    {
        Arrays.fill(DECODE_TABLE, -1);

        for (int i = 0, len = STANDARD_ALPHABET.length; i < len; i++)
        {
            DECODE_TABLE[STANDARD_ALPHABET[i]] = i;
        }
        DECODE_TABLE['='] = 0;

        Arrays.fill(URL_SAFE_DECODE_TABLE, -1);

        for (int i = 0, len = URL_SAFE_ALPHABET.length; i < len; i++)
        {
            URL_SAFE_DECODE_TABLE[URL_SAFE_ALPHABET[i]] = i;
        }
        URL_SAFE_DECODE_TABLE['='] = 0;
    }

    /**
     * Returns the number of ignored character within the input Base64.
     *
     * @param input the base64 encoded content possibly including ignored character.
     *
     * @return the number of ignored characters
     */
    public static int countIgnoredChars(String input)
    {
        int n = 0;

        for (int i = 0; i < input.length(); i++)
        {
            final char c = input.charAt(i);

            // A character counts as ignored only when it is in neither alphabet. Every char must
            // be below 256 because it indexes the 256-entry tables directly.
            if (DECODE_TABLE[c] == -1 &&
                URL_SAFE_DECODE_TABLE[c] == -1)
            {
                n++;
            }
        }

        return n;
    }

    /**
     * Decode the Base64 string into bytes.
     *
     * @param input the base64 encoded string
     *
     * @return an new byte array containing the decoded data, or an empty array when the input is empty or its
     * length is not valid
     */
    public static byte[] decode(String input)
    {
        // Null or empty input gives an empty array rather than an exception.
        if (input == null || input.isEmpty())
        {
            return new byte[0];
        }

        // Pad the input and map URL-safe characters to the standard alphabet
        input = padAndNormalize(input);

        final int   input_len = input.length();
        // The count covers alphabet characters and '=' padding only. Ignored characters take no
        // part in the length check.
        final int   input_mod = input_len - countIgnoredChars(input);

        if (input_mod % 4 != 0)
        {
            return new byte[0];
        }

        int padding = 0;

        // This scans back over trailing characters that map to 0 or less, counting only '='. It
        // stops at index 1. For example, "QQ==" gives a padding of 2.
        for (int i = input_len; i > 1 && DECODE_TABLE[input.charAt(--i)] <= 0;)
        {
            if (input.charAt(i) == '=')
            {
                ++padding;
            }
        }

        // Each counted char carries 6 bits. For example, "QQ==" has 4 chars, which is 24 bits or 3
        // bytes, and minus padding 2 leaves 1 byte.
        int size = (input_mod * 6 >> 3) - padding;
        byte[] dec = new byte[size];

        for (int i = 0, index = 0; index < size;)
        {
            int trio = 0;

            for (int n = 0; n < 4; n++)
            {
                // An ignored character does not fill a slot: n is stepped back so the next
                // character takes its place.
                int val = DECODE_TABLE[input.charAt(i++)];

                if (val >= 0)
                {
                    // The first char of a group fills bits 23-18, the next bits 17-12, and so on.
                    trio |= val << 18 - 6 * n;
                }
                else
                {
                    n--;
                }
            }

            // Bytes are written high to low, and the trailing ones are dropped once size is
            // reached, so padding never produces output.
            dec[index++] = (byte) (trio >> 16);

            if (index < size)
            {
                dec[index++] = (byte) (trio >> 8);

                if (index < size)
                {
                    dec[index++] = (byte) trio;
                }
            }
        }
        return dec;
    }

    /**
     * Transform the Base64 with some underscore or minus character into a "normalized" ones and pad the input with the
     * missing padding.
     *
     * @param input the Base64
     *
     * @return the new padded and normalized input
     */
    public static String padAndNormalize(String input)
    {
        int           len        = input.length();
        int     ignoredCount = countIgnoredChars(input);
        final int mod         = (len - ignoredCount) % 4;
        // For example, 6 counted chars gives mod 2, so 2 '=' are appended.
        final int padding     = mod == 0 ? 0 : 4 - mod;
        char[]    array       = new char[len + padding];

        input.getChars(0, len, array, 0);

        for (int i = 0; i < padding; i++)
        {
            array[len + i] = '=';
        }

        // URL-safe characters are mapped onto the standard ones so that decode() needs only
        // DECODE_TABLE.
        for (int i = 0; i < len; i++)
        {
            if (array[i] == '_')
            {
                array[i] = '/';
            }
            else

            if (array[i] == '-')
            {
                array[i] = '+';
            }
        }

        return new String(array);
    }
}
