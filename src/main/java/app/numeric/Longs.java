/*
 * Parses signed long values in radix 2 to 36 and returns null, rather than throwing, for empty,
 * malformed or out-of-range text. A lookup table maps characters below 128 to digit values.
 */
package app.numeric;

import com.google.common.base.Preconditions;

import java.util.Arrays;

public final class Longs {

    public static Long parseDecimalLong(String string) {
        return parseLong(string, 10);
    }

    /**
     * Accumulates as a negative number because the negative long range is one larger than the
     * positive one, so Long.MIN_VALUE can be parsed; positive input is negated at the end.
     */
    public static Long parseLong(String string, int radix) {
        Preconditions.checkNotNull(string);
        if(string.isEmpty()) {
            return null;
        } else if(radix >= 2 && radix <= 36) {
            boolean negative = string.charAt(0) == 45;
            int index = negative? 1: 0;
            if(index == string.length()) {
                return null;
            } else {
                int digit = DigitTable.digitValue(string.charAt(index++));
                if(digit >= 0 && digit < radix) {
                    long accum = (long)(-digit);
                    // cap is the smallest value accum can hold and still be multiplied by radix
                    // without overflow; for radix 10 it is Long.MIN_VALUE / 10.
                    long cap = Long.MIN_VALUE / (long)radix;

                    while(index < string.length()) {
                        digit = DigitTable.digitValue(string.charAt(index++));
                        if(digit < 0 || digit >= radix || accum < cap) {
                            return null;
                        }

                        accum *= (long)radix;
                        // Checks that subtracting digit keeps accum at or above Long.MIN_VALUE
                        // before the subtraction happens.
                        if(accum < Long.MIN_VALUE + (long)digit) {
                            return null;
                        }

                        accum -= (long)digit;
                    }

                    // Example: "-9223372036854775808" ends with accum equal to Long.MIN_VALUE and
                    // is returned, but the same digits without a sign cannot be negated and give
                    // null.
                    if(negative) {
                        return accum;
                    } else if(accum == Long.MIN_VALUE) {
                        return null;
                    } else {
                        return -accum;
                    }
                } else {
                    return null;
                }
            }
        } else {
            // A radix outside 2 to 36 throws, unlike bad text, which gives null.
            throw new IllegalArgumentException("radix must be between MIN_RADIX and MAX_RADIX but was " + radix);
        }
    }

    static final class DigitTable {

        private static final byte[] DIGIT_VALUES;

        static {
            DIGIT_VALUES = new byte[128];
            Arrays.fill(DIGIT_VALUES, (byte)-1);

            int i;
            for(i = 0; i <= 9; ++i) {
                DIGIT_VALUES[i + 48] = (byte)i;
            }

            for(i = 0; i <= 26; ++i) {
                DIGIT_VALUES[i + 65] = (byte)(10 + i);
                DIGIT_VALUES[i + 97] = (byte)(10 + i);
            }

        }

        /**
         * Characters at or above 128 give -1, which the parser treats as an invalid digit.
         */
        static int digitValue(char c) {
            return c < 128? DIGIT_VALUES[c]: -1;
        }
    }

    public static int compare(long a, long b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }
}
