/*
 * Immutable record for the GenericTagGroup table, made only through its builder. Type and name are
 * required: their setters reject null, and the constructor throws if either was never set. The id
 * defaults to zero and the free-tag flag to false.
 */
package tag.db;

import com.google.common.base.Preconditions;

// Entity class for GenericTagGroup table.
public final class GenericTagGroup {

    private final String type;
    private final long id;
    private final String name;
    private final boolean isFreeTag;

    private GenericTagGroup(GenericTagGroupBuilder builder) {
        this.type = Preconditions.checkNotNull(builder.type);
        this.id = builder.id;
        this.name = Preconditions.checkNotNull(builder.name);
        this.isFreeTag = builder.freeTag;
    }

    public static GenericTagGroupBuilder builder() {
        return new GenericTagGroupBuilder();
    }

    public String getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFreeTag() {
        return isFreeTag;
    }

    /**
     * Fields keep their Java defaults until set; setters chain and may be called in any order, and
     * each build returns a new group.
     */
    public static final class GenericTagGroupBuilder {

        private String type;
        private long id;
        private String name;
        private boolean freeTag;

        public GenericTagGroupBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public GenericTagGroupBuilder setType(String type) {
            this.type = Preconditions.checkNotNull(type);
            return this;
        }

        /**
         * Plain boolean here; the DAO stores it as 1 or 0.
         */
        public GenericTagGroupBuilder setFreeTag(boolean isFreeTag) {
            this.freeTag = isFreeTag;
            return this;
        }

        public GenericTagGroup build() {
            return new GenericTagGroup(this);
        }

        public GenericTagGroupBuilder setName(String name) {
            this.name = Preconditions.checkNotNull(name);
            return this;
        }

    }

}
