/*
 * Immutable tag record for the GenericTag table, made only through its builder. The builder
 * rejects null strings as each one is set. The constructor checks again that type, name and image
 * URL were set at all, while id and group id default to zero.
 */
package tag.db;

import com.google.common.base.Preconditions;

// Entity class for GenericTag table.
public final class GenericTag {

    private final String type;
    private final long id;
    private final String name;
    private final String imgUrl;
    private final long tagGroupId;

    /**
     * Calling build before setType, setName or setImgUrl throws NullPointerException here, because
     * those builder fields are still null.
     */
    private GenericTag(GenericTagBuilder builder) {
        this.type = Preconditions.checkNotNull(builder.type);
        this.id = builder.id;
        this.name = Preconditions.checkNotNull(builder.name);
        this.imgUrl = Preconditions.checkNotNull(builder.imgUrl);
        this.tagGroupId = builder.tagGroupId;
    }

    public static GenericTagBuilder builder() {
        return new GenericTagBuilder();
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

    public String getImgUrl() {
        return imgUrl;
    }

    public long getTagGroupId() {
        return tagGroupId;
    }

    /**
     * Setters can run in any order and return the builder for chaining; each build call creates a
     * new GenericTag from the current values.
     */
    public static final class GenericTagBuilder {

        private String type;
        private long id;
        private String name;
        private String imgUrl;
        private long tagGroupId;

        public GenericTagBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public GenericTagBuilder setType(String type) {
            this.type = Preconditions.checkNotNull(type);
            return this;
        }

        public GenericTag build() {
            return new GenericTag(this);
        }

        public GenericTagBuilder setTagGroupId(long tagGroupId) {
            this.tagGroupId = tagGroupId;
            return this;
        }

        public GenericTagBuilder setName(String name) {
            this.name = Preconditions.checkNotNull(name);
            return this;
        }

        public GenericTagBuilder setImgUrl(String imgUrl) {
            this.imgUrl = Preconditions.checkNotNull(imgUrl);
            return this;
        }

    }


}
