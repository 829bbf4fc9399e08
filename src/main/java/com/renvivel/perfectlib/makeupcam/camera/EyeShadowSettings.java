/*
 * Holds an eye shadow's layer settings, fixed when the Builder builds it; the list is kept by
 * reference, not copied.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.Collections;
import java.util.List;

/**
 * The eye shadow of a camera feature: its layers' settings.
 */
public final class EyeShadowSettings {
    private final List<?> settings;

    private EyeShadowSettings(Builder builder) {
        settings = builder.settings;
    }

    public List<?> getSettings() {
        return settings;
    }

    public static final class Builder {
        /**
         * Empty by default, so a build without setSettings gives an empty list rather than null.
         */
        private List<?> settings = Collections.emptyList();

        public Builder setSettings(List<?> settings) {
            this.settings = settings;
            return this;
        }

        public EyeShadowSettings build() {
            return new EyeShadowSettings(this);
        }
    }
}
