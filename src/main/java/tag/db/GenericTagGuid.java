/*
 * Immutable record for the GenericTagGuid table, linking a tag id, a type, a subtype and a 3D flag
 * to a GUID. Instances come only from builder(), because the builder's constructor is private.
 * Type, subtype and GUID must be set to non-null values before build, while the tag id defaults to
 * zero and the 3D flag to false.
 */
package tag.db;

import com.google.common.base.Preconditions;

// Entity class for GenericTagGuid table.
public final class GenericTagGuid {

    private final String type;
    private final String subType;
    private final long tagId;
    private final boolean isThreeD;
    private final String guid;

    /**
     * Throws NullPointerException if setType, setSubType or setGuid was skipped, since those
     * builder fields would still be null.
     */
    private GenericTagGuid(GenericTagGuidBuilder builder) {
        this.type = Preconditions.checkNotNull(builder.type);
        this.subType = Preconditions.checkNotNull(builder.subType);
        this.tagId = builder.tagId;
        this.isThreeD = builder.threeD;
        this.guid = Preconditions.checkNotNull(builder.guid);
    }

    public static GenericTagGuidBuilder builder() {
        return new GenericTagGuidBuilder();
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public long getTagId() {
        return tagId;
    }

    public boolean isThreeD() {
        return isThreeD;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Setters return the builder for chaining in any order; each build creates a new
     * GenericTagGuid from the current values.
     */
    public static final class GenericTagGuidBuilder {

        private String type;
        private String subType;
        private long tagId;
        private boolean threeD;
        private String guid;

        private GenericTagGuidBuilder() {
        }

        public GenericTagGuidBuilder setTagId(long tagId) {
            this.tagId = tagId;
            return this;
        }

        public GenericTagGuidBuilder setType(String type) {
            this.type = Preconditions.checkNotNull(type);
            return this;
        }

        public GenericTagGuidBuilder setThreeD(boolean isThreeD) {
            this.threeD = isThreeD;
            return this;
        }

        public GenericTagGuid build() {
            return new GenericTagGuid(this);
        }

        public GenericTagGuidBuilder setSubType(String subType) {
            this.subType = Preconditions.checkNotNull(subType);
            return this;
        }

        public GenericTagGuidBuilder setGuid(String guid) {
            this.guid = Preconditions.checkNotNull(guid);
            return this;
        }

    }

}
