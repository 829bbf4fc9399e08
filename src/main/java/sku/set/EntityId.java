/*
 * Immutable long id compared by value; NONE holds -1 and, with the constructor private, is the
 * only instance this class creates itself.
 */
package sku.set;

public final class EntityId
{
    public static final EntityId NONE = new EntityId(-1L);

    private final long value;

    private EntityId(final long value)
    {
        this.value = value;
    }

    public long getValue()
    {
        return this.value;
    }


    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj) { return true; }
        if (obj == null || EntityId.class != obj.getClass()) { return false; }
        return this.value == ((EntityId)obj).value;
    }

    @Override
    public int hashCode()
    {
        // Same folding as Long.hashCode: the high 32 bits are XORed into the low 32.
        return (int)(this.value ^ (this.value >>> 32));
    }
}
