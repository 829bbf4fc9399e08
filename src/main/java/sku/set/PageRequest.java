/*
 * Immutable set of SKU set ids plus offset and limit, assembled through Builder. The ids are
 * copied into an ImmutableList both in setIds and at construction.
 */
package sku.set;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PageRequest
{
    final List<Integer> skuSetIds;
    final int offset;
    final int limit;

    public List<Integer> getSkuSetIds()
    {
        return skuSetIds;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getLimit()
    {
        return limit;
    }

    private PageRequest(final Builder builder)
    {
        this.skuSetIds = ImmutableList.copyOf(builder.ids);
        this.offset = builder.offset;
        this.limit = builder.limit;


    }

    public static class Builder
    {
        /**
         * Defaults: no ids and -1 for offset and limit, so build() on a fresh builder gives an
         * empty request with both at -1.
         */
        private Collection<Integer> ids = Collections.emptyList();
        private int offset = -1;
        private int limit = -1;

        public Builder setId(final int id)
        {
            return setIds(Collections.singleton(id));
        }

        /**
         * Package-private; copyOf throws NullPointerException when the collection or any element
         * is null.
         */
        Builder setIds(final Collection<Integer> ids)
        {
            this.ids = ImmutableList.copyOf(ids);
            return this;
        }

        public PageRequest build()
        {
            return new PageRequest(this);
        }

        public Builder setOffset(final int offset)
        {
            this.offset = offset;
            return this;
        }

        public Builder setLimit(final int limit)
        {
            this.limit = limit;
            return this;
        }
    }
}
