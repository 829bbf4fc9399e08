/*
 * Identifies a chosen makeup effect by its type, up to five GUID strings, matching lists of
 * intensities and colors, and an EffectConfig. Values enter through the package-private Builder,
 * which turns "N/A" in any letter case into an empty string, and the private constructor turns
 * empty or null back into INVALID_ID, so the getters return INVALID_ID rather than "". build()
 * rejects a skuSetGuid set together with a productGuid, and intensity and color lists of different
 * sizes. toBuilder copies an existing ID for editing, and the palette and pattern GUIDs are
 * resolved anew on every construction.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Collections;
import java.util.List;

import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData;
import app.prefs.CollectionUtils;

/** Immutable unique ID for selected effect. */
@Keep
@KeepPublicClassMembers
public final class EffectId {
    public static final String INVALID_ID = "N/A";

    final MakeupEffect type;
    final String skuSetGuid;
    final String productGuid;
    final String skuGuid;
    final String subItemGuid;
    final String subSubItemGuid;
    final List<Integer> intensities;
    final List<MakeupData.ColorValue> colors;
    final EffectConfig effectConfig;
    private final String paletteGuid;
    private final String patternGuid;

    static Builder builder(MakeupEffect type) {
        return new Builder(type);
    }

    /** toBuilder, the name PhotoMakeupInternal and MakeupCamInternal use. */
    static Builder builderFrom(EffectId effectId) {
        return toBuilder(effectId);
    }

    /**
     * Palette and pattern GUIDs are not copied because the constructor derives them again. Every
     * GUID passes back through normalizeId, so an unset value round-trips: "N/A" in the source
     * becomes "" in the builder and "N/A" again after build().
     */
    static Builder toBuilder(EffectId effectId) {
        Builder builder = new Builder(effectId.type);
        builder.setSkuSetGuid(effectId.skuSetGuid);
        builder.setProductGuid(effectId.productGuid);
        builder.setSkuGuid(effectId.skuGuid);
        builder.setSubItemGuid(effectId.subItemGuid);
        builder.setSubSubItemGuid(effectId.subSubItemGuid);
        builder.setIntensities(effectId.intensities);
        builder.setColors(effectId.colors);
        builder.setEffectConfig(effectId.effectConfig);
        return builder;
    }

    /**
     * Null and empty both give INVALID_ID; any other value, whitespace included, is kept
     * unchanged.
     */
    static String orNotAvailable(String value) {
        if (TextUtils.isEmpty(value)) {
            return INVALID_ID;
        } else {
            return value;
        }
    }

    static String normalizeId(String idName) {
        return clearIfInvalid(idName);
    }

    /**
     * The comparison ignores case, so "n/a" is cleared as well; null passes through unchanged
     * because equalsIgnoreCase(null) is false.
     */
    private static String clearIfInvalid(String idName) {
        if ("N/A".equalsIgnoreCase(idName))
            return "";
        else
            return idName;
    }

    static final class Builder {
        private final MakeupEffect type;
        private String skuSetGuid;
        private String productGuid;
        private String skuGuid;
        private String subItemGuid;
        private String subSubItemGuid;
        /**
         * Both lists start empty so that build()'s size comparison passes when neither setter was
         * called.
         */
        private List<Integer> intensities = Collections.emptyList();
        private List<MakeupData.ColorValue> colors = Collections.emptyList();
        private EffectConfig effectConfig;

        private Builder(MakeupEffect type) {
            this.type = Preconditions.checkNotNull(type);
            this.effectConfig = EffectConfig.DEFAULT;
        }

        Builder setEffectConfig(EffectConfig effectConfig) {
            this.effectConfig = (effectConfig == null) ? EffectConfig.DEFAULT : effectConfig;
            return this;
        }

        Builder setSkuSetGuid(String guid) {
            skuSetGuid = normalizeId(guid);
            return this;
        }

        Builder setIntensities(List<Integer> intensities) {
            this.intensities = CollectionUtils.nullToEmptyList(intensities);
            return this;
        }

        /**
         * Both checks run only here. Because the setters already cleared "N/A", passing INVALID_ID
         * for one of skuSetGuid and productGuid does not trip the first check. Three intensities
         * with two colors fail the second.
         */
        EffectId build() {
            if (!TextUtils.isEmpty(skuSetGuid) && !TextUtils.isEmpty(productGuid)) {
                throw new IllegalStateException("Only can setup one of skuSetGuid and skuGuid, both of them are not empty!");
            }
            if(intensities.size() != colors.size()) {
                throw new IllegalStateException("Size of intensity and color list is not the same!");
            }
            return new EffectId(this);
        }

        Builder setProductGuid(String guid) {
            productGuid = normalizeId(guid);
            return this;
        }

        Builder setColors(List<MakeupData.ColorValue> colors) {
            this.colors = CollectionUtils.nullToEmptyList(colors);
            return this;
        }

        Builder setSkuGuid(String guid) {
            skuGuid = normalizeId(guid);
            return this;
        }

        Builder setSubItemGuid(String guid) {
            subItemGuid = normalizeId(guid);
            return this;
        }

        Builder setSubSubItemGuid(String guid) {
            subSubItemGuid = normalizeId(guid);
            return this;
        }
    }

    /**
     * Goes straight to the private constructor, so build()'s checks do not run; the color list
     * stays empty whatever the intensity list holds, and every GUID becomes INVALID_ID.
     */
    EffectId(BeautyFeature feature, List<Integer> intensityList) {
        this(builder(MakeupEffect.fromModeAndSubType(feature, ContourMode.NONE))
            .setIntensities(intensityList));
    }

    private EffectId(Builder builder) {
        this.type = builder.type;
        this.skuSetGuid = orNotAvailable(builder.skuSetGuid);
        this.productGuid = orNotAvailable(builder.productGuid);
        this.skuGuid = orNotAvailable(builder.skuGuid);
        this.subItemGuid = orNotAvailable(builder.subItemGuid);
        this.subSubItemGuid = orNotAvailable(builder.subSubItemGuid);
        // ImmutableList.copyOf detaches the stored lists from the caller's lists, makes them
        // unmodifiable, and rejects null elements.
        this.intensities = ImmutableList.copyOf(builder.intensities);
        this.colors = ImmutableList.copyOf(builder.colors);
        this.effectConfig = builder.effectConfig;
        // These two are assigned last, so every other field is already set when the resolvers
        // receive this.
        this.paletteGuid = new EffectNameResolver(this).resolve();
        this.patternGuid = new PatternGuidResolver(this).resolve();
    }

    /**
     * @see MakeupEffect
     */
    public MakeupEffect getType() {
        return type;
    }

    /**
     * @return the set ID, or {@link #INVALID_ID} if it is not set.
     */
    public String getSkuSetGuid() {
        return skuSetGuid;
    }

    /**
     * @return the product ID, or {@link #INVALID_ID} if it is not set.
     */
    public String getProductGuid() {
        return productGuid;
    }

    /**
     * @return the SKU ID, or {@link #INVALID_ID} if it is not set.
     */
    public String getSkuGuid() {
        return skuGuid;
    }

    /**
     * @return the immutable list of intensities.
     */
    public List<Integer> getIntensities() {
        return intensities;
    }

    public String getPatternGuid() {
        return patternGuid;
    }

    public String getPaletteGuid() {
        return paletteGuid;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(EffectId.class).add("type", type.name())
                .add("skuSetGuid", skuSetGuid)
                .add("skuGuid", productGuid)
                .add("skuItemGuid", skuGuid)
                .add("subItemGuid", subItemGuid)
                .add("subSubItemGuid", subSubItemGuid)
                .add("intensities", intensities)
                .toString();
    }
}
