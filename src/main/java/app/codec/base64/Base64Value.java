package app.codec.base64;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.Charset;

import tq.i_2;

/**
 * Base64 encoded value that can be decoded into bytes, a number or UTF-8 text.
 */
public class Base64Value implements tq.b_2, Serializable
{
    /** Charset used to decode the value into text. */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /** the base64 encoded value */
    private final String value;

    /** Creates an encapsulation of given encoded value. */
    public Base64Value(String base64Value)
    {
        // Rejecting null here means toString() and hashCode() never see a null value.
        if (base64Value == null)
        {
            throw new IllegalArgumentException("The Base64 value must not be null");
        }
        this.value = base64Value;
    }

    public byte[] decodeBytes()
    { return Base64Codec.decode(value);
    }

    public BigInteger toBigInteger()
    {
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a single 0xFF byte
        // gives 255, not -1. An empty decode gives zero.
        return new BigInteger(1, decodeBytes());
    }

    public String decodeString()
    { return new String(decodeBytes(), UTF8);
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality compares the encoded text, not the decoded bytes, so a padded and an unpadded
        // form of the same bytes are not equal.
        return o != null && o instanceof Base64Value && toString().equals(o.toString());
    }

    @Override
    public int hashCode()
    { return value.hashCode();
    }

    @Override
    public String toString()
    {
        return value;
    }

    @Override
    public String f()
    {
        return "\"" +  i_2.a( value)  + "\"";
    }
}
