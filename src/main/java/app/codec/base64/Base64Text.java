package app.codec.base64;

/**
 * Base64 value that is only equal to other values of this type.
 */
public class Base64Text extends Base64Value
{
    public Base64Text(String base64Value)
    {
        super(base64Value);
    }

    @Override
    public boolean equals(Object o)
    {
        // Only another Base64Text with the same encoded text is equal. The inherited hashCode
        // stays consistent with this.
        return o != null && o instanceof Base64Text && toString().equals(o.toString());
    }
}
