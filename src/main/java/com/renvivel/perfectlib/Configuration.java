package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/** Contains customizable configurations of this library. */
@Keep
@KeepPublicClassMembers
public final class Configuration {
    /**
     * An enum about where the image located.
     */
    @Keep
    @KeepPublicClassMembers
    public enum ImageSource {
        FILE,
        URL
    }

    /**
     * Defaults: developer mode off, preload path and user ID null, image source FILE. modelPath is
     * fixed when the builder is created.
     */
    @Keep
    @KeepPublicClassMembers
    public static final class Builder {
        private final PerfectLib.ModelPath modelPath;
        private boolean developerMode;
        private Path preloadPath;
        private ImageSource imageSource = ImageSource.FILE;
        private String userId;

        /**
         * @param modelPath path to save internal model data
         */
        public Builder(PerfectLib.ModelPath modelPath) {
            // modelPath is required and has no setter, so it cannot be changed later.
            this.modelPath = Preconditions.checkNotNull(modelPath, "modelPath can't be null");
        }

        public Configuration build() {
            return new Configuration(this);
        }

        /**
         * @param developerMode sets whether to enable developer mode.
         */
        public Builder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        /**
         * @param path path to the directory contains preload data
         */
        public Builder setPreloadPath(Path path) {
            // No check here: a null path is stored as given.
            this.preloadPath = path;
            return this;
        }

        /**
         * @param source where the image located
         * default is ImageSource.FILE
         */
        public Builder setImageSource(ImageSource source) {
            this.imageSource = Preconditions.checkNotNull(source, "imageSource can't be null");
            return this;
        }

        /**
         * @param userId developer's user id.
         */
        public Builder setUserId(String userId) {
            // A null user ID is stored as given.
            this.userId = userId;
            return this;
        }
    }

    /** Creates a builder of {@link Configuration}.
     * @param modelPath path to save internal model data
     */
    public static Builder builder(PerfectLib.ModelPath modelPath) {
        return new Builder(modelPath);
    }

    /**
     * Shared default built once at class load with a testing model path.
     */
    static final Configuration DEFAULT = builder(PerfectLib.ModelPath.createForTesting()).build();

    final PerfectLib.ModelPath modelPath;
    final Path preloadPath;
    final ImageSource imageSource;
    final String userId;
    final boolean developerMode;
    /** The image source under the name the SDK reads it by. */
    final ImageSource dataSource;
    /** The developer's user ID, sent with the SDK's analytics events. */
    final String trackingParameter;

    /**
     * Copies every builder field into final fields, so later builder calls do not change an
     * instance that is already built.
     */
    private Configuration(Builder builder) {
        this.modelPath = builder.modelPath;
        this.preloadPath = builder.preloadPath;
        this.imageSource = builder.imageSource;
        this.userId = builder.userId;
        this.developerMode = builder.developerMode;
        this.dataSource = builder.imageSource;
        this.trackingParameter = builder.userId;
    }

    @Override
    public String toString() {
        // Includes userId and all other fields.
        return MoreObjects.toStringHelper("Configuration")
            .add("modelPath", modelPath)
            .add("preloadPath", preloadPath)
            .add("imageSource", imageSource)
            .add("userId", userId)
            .add("isDeveloperMode", developerMode)
            .toString();
    }
}
