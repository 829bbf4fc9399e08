/*
 * Holds the settings for a selected effect, at present only a hair dye configuration. The Builder
 * starts from HairDyeEffectConfig.DEFAULT and turns null back into that default, so build() and
 * getHairDye() never yield null, and the private constructor still checks it. DEFAULT is assembled
 * through the same builder from a freshly built hair dye config.
 */
package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/** Contains some effect configurations. */
@Keep
@KeepPublicClassMembers
public final class EffectConfig
{
    @Keep
    @KeepPublicClassMembers
    public static final class Builder {
        private HairDyeEffectConfig hairDye;

        public Builder() {
            hairDye = HairDyeEffectConfig.DEFAULT;
        }

        public EffectConfig build() {
            return new EffectConfig(this);
        }

        /**
         * @param hairDye specifies hair dye effect parameters. Passing null leads to {@link HairDyeEffectConfig#DEFAULT}.
         */
        public Builder setHairDye(HairDyeEffectConfig hairDye) {
            // Null maps to the default rather than being stored, so the non-null check in the
            // constructor cannot fail through this setter.
            this.hairDye = (hairDye == null) ? HairDyeEffectConfig.DEFAULT : hairDye;
            return this;
        }
    }

    /** Creates a builder of {@link EffectConfig}. */
    public static Builder builder() {
        return new Builder();
    }

    public static final EffectConfig DEFAULT = EffectConfig.builder()
        .setHairDye(HairDyeEffectConfig.builder().build())
        .build();
    
    private final HairDyeEffectConfig hairDye;

    private EffectConfig(Builder builder) {
        this.hairDye = Preconditions.checkNotNull(builder.hairDye);
    }

    /** @see Builder#setHairDye(HairDyeEffectConfig) */
    public HairDyeEffectConfig getHairDye()
    {
        return hairDye;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("EffectConfig")
            .add("hairDye", hairDye)
            .toString();
    }
}
